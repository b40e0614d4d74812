package app.dialog.listener;

/**
 * @desc Item 条目点击监听器
 */
public interface OnItemClickListener {
    /**
     * pos is the adapter position captured when the row was bound.
     */
    void onItemClick(int pos);
}
