/*
 * Instance helpers that show wheel popups at the bottom of the window for picking a date or a
 * time, and hand the choice back through a callback. alertYMD parses a "Y-M-D" string into three
 * wheels. On OK it reports their current values through OnDateTimeSelected. The two time methods
 * parse "H:M" and, on OK, rebuild the hour and minute as an "HH:mm" string for onTimeSelected. The
 * date callback is stored in the mOnDateTimeSelected field, so on one instance a later alertYMD
 * call replaces the listener that an earlier, still-open date popup will call. The time callbacks
 * are captured per call instead.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 主要用来显示时间
 */
public class DateTimeManager {




	public void alertYMD(final Activity content,View rootView,String dateYMD,final OnDateTimeSelected onDateTimeSelected) {
		mOnDateTimeSelected = onDateTimeSelected;
		// Splitting on "-" turns "2015-03-07" into 2015, 3 and 7. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] times=dateYMD.split("-");

		int year=Integer.valueOf(times[0]);
		int month=Integer.valueOf(times[1]);
		int day=Integer.valueOf(times[2]);
		
		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.dialogtime_ymd, null);

		// 年份从1980开始，到今年为止
		final WheelView viewYear = (WheelView) menuView.findViewById(R.id.dialogtime_year);
		// Items from 1980 run to this year, or to the given year when it is later. A year before
		// 1980 gives an index below 0.
		viewYear.setAdapter(new NumericWheelAdapter(1980, Math.max(year, Calendar.getInstance().get(Calendar.YEAR)) - 1979, 1, "%04d"));
		viewYear.setCyclic(true);
		// The index is the offset from 1980, so 2015 selects item 35.
		viewYear.setCurrentItem(year-1980);

		final WheelView viewMonth = (WheelView) menuView.findViewById(R.id.dialogtime_month);
		viewMonth.setAdapter(new NumericWheelAdapter(1, 12, 1, "%02d"));
		viewMonth.setCyclic(true);
		// Months are 1-based values with 0-based indexes, so month 3 selects item 2.
		viewMonth.setCurrentItem(month-1);

		final WheelView viewDay = (WheelView) menuView.findViewById(R.id.dialogtime_day);
		// 31 items, 01 to 31, for every month. Day 7 selects item 6.
		viewDay.setAdapter(new NumericWheelAdapter(1, 31, 1, "%02d"));
		viewDay.setCyclic(true);
		viewDay.setCurrentItem(day-1);
		
		
		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		TextView okButton	= (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read at click time, not the parameter, so the listener set by the
				// most recent alertYMD call on this instance receives the result.
				if(mOnDateTimeSelected != null){
					mOnDateTimeSelected.OnDateTimeSelected(viewYear.getCurrentItemValue(), viewMonth.getCurrentItemValue(), viewDay.getCurrentItemValue());
				}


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
	/**
	 * 闹钟选择
	 * @param content  上下文
	 * @param rootView 根视图
	 */
	public void alertTime(final Activity content,View rootView,String time,final onTimeSelected onTimeSelected) {

		String[] times=time.split(":");

		final int hourItem=Integer.valueOf(times[0]);
		final int minItem=Integer.valueOf(times[1]);

		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.alarmclock_time, null);
		// 闹钟时间
		final WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
		hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));
		hour.setLabel(content.getString(R.string.date_time_unit_hour));
		hour.setCyclic(true);
		hour.setCurrentItem(hourItem);
		// 时间
		final WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
		minute.setAdapter(new NumericWheelAdapter(0, 60, 1, "%02d"));
		minute.setLabel(content.getString(R.string.date_time_unit_minute));
		minute.setCyclic(true);
		minute.setCurrentItem(minItem);


		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		TextView okButton	= (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The deprecated Date constructor takes a year offset from 1900, a 0-based month
				// and a day. Only hour and minute matter, because the pattern below prints just
				// those: hour 7 and minute 5 become "07:05".
				Date date = new Date(0, 0, 0, hour.getCurrentItemValue(), minute.getCurrentItemValue());

				// A new formatter is made per click. It and the Date constructor both use the
				// default time zone, so the hour is printed as given.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				if(onTimeSelected != null){
					onTimeSelected.onTimeSelected(sdf.format(date));
				}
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


	public void alertHalfHourTime(final Activity content,View rootView,String time,final onTimeSelected onTimeSelected) {

		String[] times=time.split(":");

		final int hourItem=Integer.valueOf(times[0]);
		final int minItem=Integer.valueOf(times[1]);

		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.alarmclock_time, null);
		// 闹钟时间
		final WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
		hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));
		hour.setLabel(content.getString(R.string.date_time_unit_hour));
		hour.setCyclic(true);
		hour.setCurrentItem(hourItem);
		// 时间
		final WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
		//每半小时一次
		minute.setAdapter(new NumericWheelAdapter(0, 2, 30, "%02d"));
		minute.setLabel(content.getString(R.string.date_time_unit_minute));
		// Cyclic is off for this two-item wheel, while the hour wheel wraps.
		minute.setCyclic(false);
		// The minute is mapped to its half-hour slot: 10 gives index 0, and 45 gives index 1.
		minute.setCurrentItem(minItem / 30);


		final PopupWindow mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		TextView okButton	= (TextView) menuView.findViewWithTag("ok");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With hour 7 and the minute wheel on 30, this formats as "07:30".
				Date date = new Date(0, 0, 0, hour.getCurrentItemValue(), minute.getCurrentItemValue());

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				if(onTimeSelected != null){
					onTimeSelected.onTimeSelected(sdf.format(date));
				}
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
	
	/**
	 * Receives the chosen time as an "HH:mm" string.
	 */
	public interface onTimeSelected{
		void onTimeSelected(String time);
	}
	
	/**
	 * Receives the current values of the year, month and day wheels when alertYMD's OK button is
	 * clicked.
	 */
	public interface OnDateTimeSelected{
		void OnDateTimeSelected(int year,int month,int day);
	}
	
	/**
	 * Set by alertYMD and read by its OK listener. It is null until alertYMD runs, or when
	 * alertYMD is given null; in that case OK just closes the popup.
	 */
	private OnDateTimeSelected mOnDateTimeSelected;
}
