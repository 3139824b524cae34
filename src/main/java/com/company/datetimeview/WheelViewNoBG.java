/*
 * A WheelView whose drawBackground does nothing: the centre highlight bar is not drawn, while
 * items and label are.
 */
package com.company.datetimeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 没有背景高亮条的滚轮。
 */
public class WheelViewNoBG extends WheelView {

	public WheelViewNoBG(Context context) {
		super(context);
	}

	public WheelViewNoBG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawBackground(Canvas canvas) {
	}
}
