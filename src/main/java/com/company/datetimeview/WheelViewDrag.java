/*
 * A WheelView with nothing changed: both constructors pass straight through, so it behaves exactly
 * like WheelView.
 */
package com.company.datetimeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 拖动选择的滚轮。
 */
public class WheelViewDrag extends WheelView {

	public WheelViewDrag(Context context) {
		super(context);
	}

	public WheelViewDrag(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
