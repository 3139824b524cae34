/*
 * Wheel adapter over an array: item i shows items[i].toString(), and values are the indices
 * themselves (minimum 0, interval 1).
 */
package com.company.datetimeview;

/**
 * 数组滚轮适配器：项目 i 显示 items[i]，数值为索引。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T items[];

	public ArrayWheelAdapter(T items[]) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int maxLen = 0;
		for (T item : items) {
			// The longest toString length in characters; an empty array gives 0.
			maxLen = Math.max(maxLen, item.toString().length());
		}
		return maxLen;
	}

	@Override
	public int getInterval() {
		return 1;
	}

	@Override
	public int getMinValue() {
		return 0;
	}
}
