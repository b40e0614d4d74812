/*
 * Exposes the dialogs' gray line colour resource id under a constant name.
 */
package com.telrolia.dialog;

import net.synero.fjoceaninfo.R;

/**
 * Colours of the dialogs.
 */
public final class ColorRes {
    public static final int dialoglib_line_gray = R.color.dialoglib_line_gray;
}
