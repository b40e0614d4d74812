/*
 * Re-exports the layout resource ids of the dialoglib dialogs as constants.
 */
package dialoglib;

import net.synero.fjoceaninfo.R;

/**
 * Layouts of the dialoglib dialogs.
 */
public final class LayoutRes {
    /**
     * Each value equals the app's R.layout field, so inflating either gives the same layout.
     */
    public static final int dialoglib_item_list = R.layout.dialoglib_item_list;
    public static final int dialoglib_base = R.layout.dialoglib_base;
    public static final int dialoglib_list = R.layout.dialoglib_list;
    public static final int dialoglib_common_tip = R.layout.dialoglib_common_tip;
    public static final int dialoglib_loading = R.layout.dialoglib_loading;
    public static final int dialoglib_progressbar = R.layout.dialoglib_progressbar;
}
