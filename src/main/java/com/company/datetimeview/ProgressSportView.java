/*
 * Custom view that draws a full ring in one colour and, over it, an arc in another colour whose
 * sweep follows a percentage set through drawProgress. Both strokes use the same fixed oval and
 * one paint in onDraw. The view measures itself at a fixed size.
 */
package com.company.datetimeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 
 * 运动共享的进度条
 */
public class ProgressSportView extends View {


	private final int START_ANGLE = 90;// 起始角度
	private final int CIRCLE_THICKNESS = 60;// 圆环宽度

	private final int SHADOW_THICKNESS = 5;// 阴影宽度

	private final int TOTAL_THICKNESS = CIRCLE_THICKNESS + SHADOW_THICKNESS;// 总宽度
	private final int DIAMETER = 395;// 圆的直径
	/**
	 * Spans 65 to 395 on both axes, a 330-pixel circle whose 60-pixel stroke is centred on its
	 * edge.
	 */
	private RectF oval = new RectF(TOTAL_THICKNESS, TOTAL_THICKNESS, DIAMETER, DIAMETER);// 圆的内切矩形

	private int mProgress = 0;// 当前进度比例
	private Context mContext;// 上下文

	
	public ProgressSportView(Context context) {
		super(context);
		mContext = context;
	}


	public ProgressSportView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		// 画背景色
		paint.setShadowLayer(SHADOW_THICKNESS, 2, 2, Color.GRAY);
		paint.setColor(Color.parseColor("#d5e1c6"));
		paint.setStrokeWidth(CIRCLE_THICKNESS);
		paint.setStyle(Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		canvas.drawPath(backGround(), paint);
		// 画前景色
		paint.setColor(Color.parseColor("#699000"));
		canvas.drawPath(getPathProgress(mProgress), paint);
	}

	/**
	 * 
	 * 绘制进度
	 */
	public void drawProgress(int progress) {
		mProgress = progress;
		// postInvalidate queues the redraw, so this can be called off the UI thread.
		postInvalidate();
	}

	/**
	 * 获取背景圆环
	 */
	private Path backGround() {
		Path path = new Path();
		path.addArc(oval, START_ANGLE, 360f);
		return path;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This overwrites the result of super.onMeasure, so the view is 435 by 435 whatever the
		// parent allows.
		setMeasuredDimension(40 + DIAMETER, 40 + DIAMETER);
	}

	/**
	 * 
	 * 获取进度环
	 */
	private Path getPathProgress(int progress) {
		// Values above 100 draw a full circle. Anything below 2 becomes 1, so 0 still shows a
		// 3.6-degree sliver. A value of 50 sweeps 180 degrees clockwise from the bottom.
		if (progress > 100) {
			progress = 100;
		} else if (progress < 2) {
			progress = 1;
		}

		Path path = new Path();
		path.addArc(oval, START_ANGLE, progress * 3.6f);
		return path;
	}
}
