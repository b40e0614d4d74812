/*
 * Re-exports the view ids of the dialoglib layouts as constants, so dialog code refers to them
 * through one class.
 */
package dialoglib;

import net.synero.fjoceaninfo.R;

/**
 * View ids of the dialoglib layouts.
 */
public final class IdRes {
    /**
     * Each constant holds the same value as the app's R.id field, so findViewById with either
     * finds the same view.
     */
    public static final int tvItemName = R.id.tvItemName;
    public static final int recList = R.id.recList;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvContent = R.id.tvContent;
    public static final int tvCancel = R.id.tvCancel;
    public static final int tvOK = R.id.tvOK;
    public static final int btnSplitView = R.id.btnSplitView;
    public static final int progress = R.id.progress;
    public static final int tvText = R.id.tvText;
    public static final int progressBar = R.id.progressBar;
    public static final int tvLeftMsg = R.id.tvLeftMsg;
    public static final int tvRightMsg = R.id.tvRightMsg;
}
