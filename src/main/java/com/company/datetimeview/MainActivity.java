/*
 * Activity that shows the activity_main layout and can show a time popup seeded with the fixed
 * value "01:10". The popup's hour and minute wheels are built like those of the shared helpers.
 * Their unit labels come from this activity's resources rather than from the content parameter,
 * and both buttons only close the popup.
 */
package com.company.datetimeview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MainActivity extends Activity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	public void alertTime(final Activity content,View rootView) {

		// The fixed string yields hour index 1 and minute index 10.
		String[] times= "01:10".split(":");

		final int hourItem=Integer.valueOf(times[0]);
		final int minItem=Integer.valueOf(times[1]);

		LayoutInflater factory = LayoutInflater.from(content.getApplicationContext());
		View menuView = factory.inflate(R.layout.alarmclock_time, null);
		// 闹钟时间
		WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
		hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));
		// MainActivity.this, not content, supplies the label text, so this activity's resources
		// are used even when another activity is passed in.
		hour.setLabel(MainActivity.this.getString(R.string.date_time_unit_hour));
		hour.setCyclic(true);
		hour.setCurrentItem(hourItem);
		// 时间
		WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
		minute.setAdapter(new NumericWheelAdapter(0, 60, 1, "%02d"));
		minute.setLabel(MainActivity.this.getString(R.string.date_time_unit_minute));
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
		// The popup needs rootView's window, so rootView must already be attached when this runs.
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
}
