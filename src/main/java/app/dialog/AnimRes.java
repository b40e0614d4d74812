/*
 * Exposes the dialogs' window animation style ids under constant names, each equal to the app's
 * R.style value.
 */
package app.dialog;

import net.synero.fjoceaninfo.R;

/**
 * Window animation styles of the dialogs.
 */
public final class AnimRes {
    public static final int dialoglib_anim_default = R.style.dialoglib_anim_default;
    public static final int dialoglib_anim_bottom = R.style.dialoglib_anim_bottom;
}
