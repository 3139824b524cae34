/*
 * Drives the picker popups under Robolectric the way a user would. Each test opens a picker, drags
 * a WheelView with synthetic touch events, presses the popup's ok or cancel button by tag, and
 * checks what the listener received. popup() always works on the latest popup window the
 * application showed, so a test's wheel lookups and button presses go to the picker it opened just
 * before them. The last test renders ProgressSportView into bitmaps and samples pixels to see how
 * far its ring is drawn.
 */
package com.company.datetimeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** Jobs 37-39: wheel pickers, date and time pickers, the progress ring. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	private MainActivity activity;
	private View root;
	/**
	 * This is a one-element array so that the anonymous listeners can store a result where the
	 * test reads it.
	 */
	private final String[] picked = new String[1];

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		root = activity.getWindow().getDecorView();
	}

	private PopupWindow popup() {
		// Work queued on the main looper runs first, so the picker has been shown before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private WheelView wheel(int id) {
		return (WheelView) popup().getContentView().findViewById(id);
	}

	/** Drags the wheel by the given number of items: positive moves the finger up (later items). */
	private void drag(WheelView wheel, int items) {
		// The item height assumes five visible rows. For a 500 px wheel, an item is 100 px and the
		// finger starts at 250; drag(wheel, 1) moves it to 150 before lifting.
		float item = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= Math.abs(items); i++) {
			y -= Math.signum(items) * item;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 10, y, 0));
	}

	private void press(String tag) {
		PopupWindow popup = popup();
		popup.getContentView().findViewWithTag(tag).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void selectHandsTheDraggedItemToTheField() {
		final EditText field = new EditText(activity);
		String[] items = { "上门服务", "远程服务", "电话支持" };
		new SelectManager().select(activity, field, 0, items, new SelectManager.OnSelectedListener() {
			@Override
			public void onSelected(int index, String item) {
				field.setText(index + ":" + item);
			}
		});
		WheelView wheel = wheel(R.id.wv_select);
		assertTrue(wheel.getHeight() > 0);
		drag(wheel, 1);
		press("ok");
		assertEquals("1:远程服务", field.getText().toString());
	}

	@Test
	public void selectWheelStopsAtItsEndsAndCancelKeepsTheField() {
		final EditText field = new EditText(activity);
		String[] items = { "a", "b", "c" };
		SelectManager.OnSelectedListener toField = new SelectManager.OnSelectedListener() {
			@Override
			public void onSelected(int index, String item) {
				field.setText(item);
			}
		};
		// a caller passes items.length when the field's text is not among the items: the wheel stays at 0
		new SelectManager().select(activity, field, items.length, items, toField);
		WheelView wheel = wheel(R.id.wv_select);
		assertEquals(0, wheel.getCurrentItemIndex());
		// Dragging past either end clamps: two back from 0 stays at 0, and five forward from 0
		// stops at the last index, 2.
		drag(wheel, -2);
		assertEquals(0, wheel.getCurrentItemIndex());
		drag(wheel, 5);
		assertEquals(2, wheel.getCurrentItemIndex());
		press("cancel");
		// Cancel does not call the listener, so the field stays empty.
		assertEquals("", field.getText().toString());

		// A preset index is selected at once, so ok without a drag hands over item 2.
		new SelectManager().select(activity, field, 2, items, toField);
		press("ok");
		assertEquals("c", field.getText().toString());
	}

	@Test
	public void selectNumberGivesMinPlusIndexTimesInterval() {
		new SelectManager().selectNumber(activity, root, 3, 5, 10, 2, "%02d", new SelectManager.OnSelectedListener() {
			@Override
			public void onSelected(int index, String item) {
				picked[0] = index + ":" + item;
			}
		});
		// From the preset index 3, one item back gives index 2. Taking 5 and 2 as the test name's
		// minimum and interval, the item is 5 + 2 × 2 = 9, handed over without the %02d padding.
		drag(wheel(R.id.wv_select), -1);
		press("ok");
		assertEquals("2:9", picked[0]);
	}

	@Test
	public void alertYmdPresetsTheDateAndWrapsTheDays() {
		DateTimeManager.OnDateTimeSelected listener = new DateTimeManager.OnDateTimeSelected() {
			@Override
			public void OnDateTimeSelected(int year, int month, int day) {
				picked[0] = year + "-" + month + "-" + day;
			}
		};
		new DateTimeManager().alertYMD(activity, root, "2010-05-01", listener);
		// Day 1 dragged back wraps to 31, and the month goes from 5 to 7. July also has 31 days,
		// so the day stays 31, and month and day arrive unpadded.
		drag(wheel(R.id.dialogtime_day), -1);
		drag(wheel(R.id.dialogtime_month), 2);
		press("ok");
		assertEquals("2010-7-31", picked[0]);

		// today's date: the year wheel reaches this year
		String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
		new DateTimeManager().alertYMD(activity, root, today, listener);
		press("ok");
		assertEquals(today, picked[0]);
	}

	private DateTimeManager.onTimeSelected timeListener() {
		return new DateTimeManager.onTimeSelected() {
			@Override
			public void onTimeSelected(String time) {
				picked[0] = time;
			}
		};
	}

	@Test
	public void alertTimeGivesHourAndMinute() {
		new DateTimeManager().alertTime(activity, root, "23:59", timeListener());
		drag(wheel(R.id.alarmclock_minute), 1);
		// Minute 59 plus one wraps to 00 without moving the hour, then the hour goes from 23 back
		// three to 20; the time arrives zero-padded.
		drag(wheel(R.id.alarmclock_hour), -3);
		press("ok");
		assertEquals("20:00", picked[0]);
	}

	@Test
	public void alertHalfHourTimeOffersOnly00And30() {
		new DateTimeManager().alertHalfHourTime(activity, root, "09:30", timeListener());
		press("ok");
		assertEquals("09:30", picked[0]);

		new DateTimeManager().alertHalfHourTime(activity, root, "09:00", timeListener());
		WheelView minute = wheel(R.id.alarmclock_minute);
		// With only 00 and 30 on the wheel, three steps from 00 end on 30.
		drag(minute, 3);
		assertEquals(30, minute.getCurrentItemValue());
		press("ok");
		assertEquals("09:30", picked[0]);
	}

	@Test
	public void dateTimeDialogAndDemoPresetTheirWheelsAndClose() {
		DateTimeDialog.alertTime(activity, root, "07:45");
		assertEquals(7, wheel(R.id.alarmclock_hour).getCurrentItemValue());
		assertEquals(45, wheel(R.id.alarmclock_minute).getCurrentItemValue());
		press("ok");

		// This call also takes an hour:minute string and presets the hour and minute wheels.
		DateTimeDialog.alertYMD(activity, root, "08:20");
		assertEquals(8, wheel(R.id.alarmclock_hour).getCurrentItemValue());
		assertEquals(20, wheel(R.id.alarmclock_minute).getCurrentItemValue());
		press("cancel");

		DateTimeDialog.alertHalfHourTime(activity, root, "10:30");
		WheelView minute = wheel(R.id.alarmclock_minute);
		assertEquals(30, minute.getCurrentItemValue());
		// Here the half-hour minute wheel wraps: one step forward from 30 returns to 00.
		drag(minute, 1);
		assertEquals(0, minute.getCurrentItemValue());
		press("ok");

		// The activity's own call takes no time string, and its wheels open at hour 1 and minute
		// 10.
		activity.alertTime(activity, root);
		assertEquals(1, wheel(R.id.alarmclock_hour).getCurrentItemValue());
		assertEquals(10, wheel(R.id.alarmclock_minute).getCurrentItemValue());
		press("ok");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void progressSportViewDrawsItsRing() {
		// Measured with an unspecified spec, the view takes its own 435 px size; native graphics
		// mode makes drawing produce real pixels to sample.
		ProgressSportView view = new ProgressSportView(activity);
		view.measure(0, 0);
		assertEquals(435, view.getMeasuredWidth());
		view.layout(0, 0, 435, 435);
		// Samples sit at y 230, just below the centre of the 435 px square, on the left (x 65) and
		// the right (x 395) of the ring.
		int green = Color.parseColor("#699000");
		// the ring runs clockwise from six o'clock: half of it reaches nine o'clock, not three
		assertNotEquals(green, pixel(view, 0, 65, 230));
		assertEquals(green, pixel(view, 50, 65, 230));
		assertNotEquals(green, pixel(view, 50, 395, 230));
		assertEquals(green, pixel(view, 100, 395, 230));
	}

	private int pixel(ProgressSportView view, int progress, int x, int y) {
		// Each sample redraws into a fresh bitmap, so no earlier progress is left in the pixels.
		view.drawProgress(progress);
		Bitmap bitmap = Bitmap.createBitmap(435, 435, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
