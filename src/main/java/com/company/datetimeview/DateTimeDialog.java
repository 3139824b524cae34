/*
 * Static helpers that each build a popup of two scrolling wheels from a layout, seed the wheels
 * from an "H:M" string and show it at the bottom of the window that holds rootView. Each call
 * parses the string, inflates a fresh view, fills each wheel with a NumericWheelAdapter, then
 * wires OK and Cancel and shows the popup. Nothing is kept between calls. In all three methods
 * both buttons only close the popup, and no chosen value is handed back to the caller.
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
 * 
 * 主要用来显示时间
 */
public class DateTimeDialog {


	/**
	 * 闹钟选择
	 * @param content  上下文
	 * @param rootView 根视图
	 */
	public static void alertTime(final Activity content,View rootView,String time) {

		// Splitting on ":" turns "07:30" into "07" and "30". A string without a colon leaves one
		// element, so times[1] throws ArrayIndexOutOfBoundsException, and a part that is not a
		// number throws NumberFormatException.
		String[] times=time.split(":");

		final int hourItem=Integer.valueOf(times[0]);
		final int minItem=Integer.valueOf(times[1]);

		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.alarmclock_time, null);
		// 闹钟时间
		WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
		// 24 items starting at 0 in steps of 1, shown as 00 to 23. The parsed hour is used
		// directly as the index, so "07" selects item 7.
		hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));
		hour.setLabel(content.getString(R.string.date_time_unit_hour));
		hour.setCyclic(true);
		hour.setCurrentItem(hourItem);
		// 时间
		WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
		// 60 items, 00 to 59, so the minute value and its index are the same number.
		minute.setAdapter(new NumericWheelAdapter(0, 60, 1, "%02d"));
		minute.setLabel(content.getString(R.string.date_time_unit_minute));
		minute.setCyclic(true);
		minute.setCurrentItem(minItem);


		// The final flag makes the popup focusable. The listeners below capture this reference so
		// that they can close it.
		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		TextView okButton	= (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		TextView cancelButton	= (TextView) menuView.findViewWithTag("cancel");
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow.setFocusable(true);
		// An empty drawable gives the popup a background, which older platform versions require
		// before outside touches and Back will dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
		// rootView only supplies the window. The popup sits at that window's bottom edge with no
		// offset.
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	public static void alertYMD(final Activity content,View rootView,String time) {

		String[] times=time.split(":");

		final int hourItem=Integer.valueOf(times[0]);
		final int minItem=Integer.valueOf(times[1]);

		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.dialogtime_ymd, null);
		// 闹钟时间
		WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
		hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));
		hour.setLabel(content.getString(R.string.date_time_unit_hour));
		hour.setCyclic(true);
		hour.setCurrentItem(hourItem);
		// 时间
		WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
		minute.setAdapter(new NumericWheelAdapter(0, 60, 1, "%02d"));
		minute.setLabel(content.getString(R.string.date_time_unit_minute));
		minute.setCyclic(true);
		minute.setCurrentItem(minItem);


		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		TextView okButton	= (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		TextView cancelButton	= (TextView) menuView.findViewWithTag("cancel");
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
	
	
	public static void alertHalfHourTime(final Activity content,View rootView,String time) {

		String[] times=time.split(":");

		final int hourItem=Integer.valueOf(times[0]);
		final int minItem=Integer.valueOf(times[1]);

		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.alarmclock_time, null);
		// 闹钟时间
		WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
		hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));
		hour.setLabel(content.getString(R.string.date_time_unit_hour));
		hour.setCyclic(true);
		hour.setCurrentItem(hourItem);
		// 时间
		WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
		// Two items, 00 and 30, since each value is 0 + index * 30.
		minute.setAdapter(new NumericWheelAdapter(0, 2, 30, "%02d"));
		minute.setLabel(content.getString(R.string.date_time_unit_minute));
		minute.setCyclic(true);
		// Integer division maps a minute to its half-hour slot: 10 gives index 0 (shown as 00),
		// and 45 gives index 1 (shown as 30).
		minute.setCurrentItem(minItem / 30);


		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		TextView okButton	= (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		TextView cancelButton	= (TextView) menuView.findViewWithTag("cancel");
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
