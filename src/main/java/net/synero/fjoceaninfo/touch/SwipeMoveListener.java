package net.synero.fjoceaninfo.touch;

/**
 * Receives the reorder and swipe events that ItemTouchCallback forwards.
 */
public interface SwipeMoveListener {

	/**
	 * Handle drop move animation
	 * @param from Integer,原来所在的位置
	 * @param to Integer,需要移动到的位置
	 * @return Boolean,是否成功完成移动
	 */
	boolean onMove(int from, int to);

	/**
	 * Handle swiped animation
	 * @param position Integer,已经进行了滑动效果得项目位置
	 */
	void onSwiped(int position);

}
