/*
 * Shows a popup with one wheel at the bottom of the window and reports the chosen entry through
 * OnSelectedListener when OK is clicked. select lists the given strings and reports the index
 * together with items[index]. selectNumber lists numbers from a NumericWheelAdapter and reports
 * the index together with the wheel's value as plain text. Cancel closes the popup without calling
 * the listener.
 */
package com.company.datetimeview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 通用选择框
 */
public class SelectManager {
	/**
	 * Receives the wheel index and the text for that entry.
	 */
	public interface OnSelectedListener {
		public void onSelected(int index, String item);
	}
	
	public void select(final Activity content, View rootView, int currentIndex, final String[] items, final OnSelectedListener onSelectedListener) {
		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.dialog_select, null);

		// 选择框
		final WheelView wvSelect = (WheelView) menuView.findViewById(R.id.wv_select);
		wvSelect.setAdapter(new ArrayWheelAdapter<String>(items));
		wvSelect.setCyclic(false);
		// currentIndex is an index into items and is passed to the wheel unchanged.
		wvSelect.setCurrentItem(currentIndex);

		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);

		TextView okButton = (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectedListener != null) {
					int index = wvSelect.getCurrentItemIndex();
					// The reported text is read from the captured array at click time, so any
					// change to its elements after select returns shows up here.
					onSelectedListener.onSelected(index, items[index]);
				}
				mPopupWindow.dismiss();
			}
		});

		TextView cancelButton = (TextView) menuView.findViewWithTag("cancel");
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// Focus lets the popup receive Back, and the empty background lets outside touches close
		// it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * currentIndex is an index into the itemsCount items. Each value is minValue + index *
	 * interval, so (10, 5, 2) lists 10 to 18.
	 */
	public void selectNumber(final Activity content, View rootView, int currentIndex, int minValue, int itemsCount, int interval,
			String format, final OnSelectedListener onSelectedListener) {
		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.dialog_select, null);

		// 选择框
		final WheelView wvSelect = (WheelView) menuView.findViewById(R.id.wv_select);
		// With (0, 12, 5, "%02d") the wheel shows 00 to 55.
		wvSelect.setAdapter(new NumericWheelAdapter(minValue, itemsCount, interval, format));
		wvSelect.setCyclic(false);
		wvSelect.setCurrentItem(currentIndex);

		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);

		TextView okButton = (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectedListener != null) {
					int index = wvSelect.getCurrentItemIndex();
					// The value is reported without the format: with "%02d" the wheel shows 05,
					// but the listener gets "5".
					onSelectedListener.onSelected(index, String.valueOf(wvSelect.getCurrentItemValue()));
				}
				mPopupWindow.dismiss();
			}
		});

		TextView cancelButton = (TextView) menuView.findViewWithTag("cancel");
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
}
