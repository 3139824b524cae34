package com.company.datetimeview;

/**
 * 滚轮视图在物品的时候会发生改变。

 */
public interface OnWheelChangedListener {
	
	/**
	 * 回调方法被调用时，当前项目有更改的滚轮
	 * @param wheel      滚轮
	 * @param oldValue   旧值
	 * @param newValue   新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
	/**
	 * Overloaded for three wheel types, so implementers must provide all three.
	 */
	void onChanged(WheelViewDrag wheel, int oldValue, int newValue);
	void onChanged(WheelViewNoBG wheel, int oldValue, int newValue);

}
