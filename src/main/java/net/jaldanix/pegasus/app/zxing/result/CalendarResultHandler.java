/*
 * One button. Pressing it opens the calendar's insert screen, filled with the event's start time,
 * all-day flag, title, location and description.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class CalendarResultHandler extends ResultHandler {

	public CalendarResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "添加到日历");
	}

	@Override
	public void handleButtonPress(int index) {
		CalendarParsedResult r = (CalendarParsedResult) getResult();
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, r.getStartTimestamp());
		intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, r.isStartAllDay());
		// Without an end date no end-time extra is sent.
		if (r.getEnd() != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, r.getEndTimestamp());
		}
		intent.putExtra(CalendarContract.Events.TITLE, r.getSummary());
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, r.getLocation());
		intent.putExtra(CalendarContract.Events.DESCRIPTION, r.getDescription());
		launchIntent(intent);
	}
}
