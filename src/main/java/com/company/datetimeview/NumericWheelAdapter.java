package com.company.datetimeview;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter{
    public static final int DEFAULT_MAX_VALUE = 9;
 
    
        // 最小值
       private static final int DEFAULT_MIN_VALUE = 0;
 
        // 项目数量
        private int itemsCount;

        private int minValue;
	/** Format */
	private String format;
	
	
	private int mInterval=1;
	
	/** Constructor */
	public NumericWheelAdapter(int minValue, int itemsCount,int interval,String format) {
		this.minValue=minValue;
		this.itemsCount=itemsCount;
		this.format=format;
		mInterval=interval;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index 3 with minValue 1980 and interval 1 gives 1983.
			int value = minValue + (index*mInterval);
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	public int getItemsCount() {
		// This is the number of items, not the largest value. For example, (0, 2, 30) yields
		// 00 and 30.
		return itemsCount;
	}

	public int getMaximumLength() {
		// The largest value is that of the last item. The sign of a
		// negative minimum adds one character. For example, (-5, 12, 1) runs to 6 and gives 2.
		int max = Math.max(Math.abs(minValue + (itemsCount - 1) * mInterval), Math.abs(minValue));
	    int maxLen = Integer.toString(max).length();
	    if (minValue < 0) {
	        maxLen++;
	    }
	    return maxLen;
	}
	
	
	@Override
	public int getInterval() {
		return mInterval;
	}
	@Override
	public int getMinValue() {
		return minValue;
	}

}
