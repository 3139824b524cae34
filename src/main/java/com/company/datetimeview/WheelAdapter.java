package com.company.datetimeview;

/**
 * 如果显示项目，滚轮适配器接口。
 */

public interface WheelAdapter {

	/**
	 * In NumericWheelAdapter, item i has value getMinValue() + i * getInterval().
	 */
	int getInterval();
	
	int getMinValue();
	/**
	 * 返回项目的项目的索引。
	 * @param index 项目索引
	 * @return 可能是空的
	 */
	String getItem(int index);
	
	/**
	 * 返回计数项。
	 */
	int getItemsCount();
	
	/**
	 * 最大长度，文本项目最大的长度。
	 */
	int getMaximumLength();
	
}
