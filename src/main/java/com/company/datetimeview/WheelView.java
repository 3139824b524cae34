/*
 * Draws a vertical wheel of adapter items, with the current item centred on a highlight bar, and
 * lets the user drag to change it. onTouchEvent adds the drag distance to scrollingOffset.
 * scrollItems turns each whole item height in that offset into an index step through
 * setCurrentItem, which notifies the changing listeners. onDraw shifts every row by whatever
 * offset remains. On release the offset is rounded to the nearest item and reset to zero; scroll
 * listeners hear the start on touch-down and the finish on release or cancel.
 */
package com.company.datetimeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图：显示当前项目及其上下的项目，上下拖动选择。
 */
public class WheelView extends View {

	/** 可见项目数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bgPaint = new Paint();
	private final int itemHeight;
	private final int padding;

	// 拖动中的像素偏移
	private int scrollingOffset = 0;
	private float lastTouchY;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		// Row height is twice the text size and padding half of it. For example, 18 sp on a screen
		// with scale 2 gives 36 px text, 72 px rows and 18 px padding.
		itemHeight = (int) (textPaint.getTextSize() * 2);
		padding = (int) (textPaint.getTextSize() / 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * 超出范围的索引：循环时取模，否则忽略。
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps into range when cyclic. With count 10, -1 becomes (-1 + 10) % 10 = 9, and 23
			// becomes (3 + 10) % 10 = 3.
			index = (index % count + count) % count;
		}
		// Listeners fire only on a real change, so setting the same index twice notifies nobody.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public int getCurrentItemIndex() {
		return currentItem;
	}

	/**
	 * 当前项目的数值：最小值 + 索引 * 间隔。
	 */
	public int getCurrentItemValue() {
		// The value is derived from the index, not from the item text: with minimum 1, interval 5
		// and index 2 it is 1 + 2 * 5 = 11.
		return adapter.getMinValue() + currentItem * adapter.getInterval();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float maxItemWidth() {
		float max = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			max = Math.max(max, textPaint.measureText(adapter.getItem(i)));
		}
		return max;
	}

	private float labelWidth() {
		return label == null ? 0 : padding + textPaint.measureText(label);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the widest item plus the label and its gap, with padding on both sides. The
		// requested height is five row heights, and resolveSize lets the parent's spec cap or
		// override both.
		int width = adapter == null ? 0 : (int) (maxItemWidth() + labelWidth()) + 2 * padding;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	/**
	 * 背景：中间项目的高亮条。
	 */
	protected void drawBackground(Canvas canvas) {
		// Centres one row-high bar vertically, the same place onDraw puts row k = 0.
		int top = (getHeight() - itemHeight) / 2;
		bgPaint.setColor(Color.parseColor("#DDEBF7"));
		canvas.drawRect(0, top, getWidth(), top + itemHeight, bgPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float itemWidth = maxItemWidth();
		float left = (getWidth() - itemWidth - labelWidth()) / 2;
		// ascent is negative, so subtracting half of descent + ascent lowers the baseline enough
		// to centre the glyphs vertically on the view's middle.
		float centerY = getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
		textPaint.setTextAlign(Paint.Align.CENTER);
		// k runs from -3 to 3: one row beyond each edge of the five visible ones, so a row sliding
		// in during a drag is already drawn.
		for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
			int index = currentItem + k;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			textPaint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
			// Each row sits k row heights from the centre, shifted by the drag offset left over
			// after scrollItems.
			canvas.drawText(adapter.getItem(index), left + itemWidth / 2, centerY + k * itemHeight + scrollingOffset, textPaint);
		}
		if (label != null) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.BLACK);
			// The label stays at the centre row's baseline and does not move with the drag offset.
			canvas.drawText(label, left + itemWidth + padding, centerY, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			// With 72 px rows, a drag of 100 px down gives scrollItems(1): the index moves one
			// item earlier and the offset drops to 28.
			scrollItems(scrollingOffset / itemHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在最近的项目上
			scrollItems(Math.round((float) scrollingOffset / itemHeight));
			scrollingOffset = 0;
			invalidate();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}

	/**
	 * 向下拖过 items 个项目，当前项目前移 items 个；不循环时停在两端。
	 */
	private void scrollItems(int items) {
		// Dragging down (positive offset) moves to earlier items, and the offset gives back the
		// distance just used.
		int index = currentItem - items;
		scrollingOffset -= items * itemHeight;
		if (!isCyclic) {
			int count = adapter.getItemsCount();
			// At the first or last item, any offset pulling further past that end is cleared, so
			// the row cannot drift beyond the list.
			if (index <= 0 && scrollingOffset > 0 || index >= count - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
			index = Math.max(0, Math.min(count - 1, index));
		}
		setCurrentItem(index);
		invalidate();
	}
}
