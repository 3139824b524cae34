/*
 * Robolectric tests for app helpers: the paged face-icon picker, duration and string checks in
 * StrTime, status names, number and date conversion in FunctionUtils, the static user id and
 * register URL, and AsyncImageLoader's memory and disk caches. The face test relies on the "face"
 * asset folder, and the loader test fetches from the server named by the pegasus.server property.
 * loadFace is followed by idling the main looper so that posted work is done before the views are
 * read. UserManager's id is restored after it is changed.
 */
package net.jaldanix.pegasus.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.StateManager;
import net.jaldanix.pegasus.company.http.CompanyHttpHelper;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.FunctionUtils;
import net.jaldanix.pegasus.company.utils.UserManager;

/** Jobs 40-41: paged face icons, and the helpers that work as written. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

	@Test
	public void loadFaceShowsFourIconsAPageWithArrowsAndTaps() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		final List<String> tapped = new ArrayList<String>();
		ViewPagerManager manager = new ViewPagerManager(activity, new ViewPagerManager.IMsgFaceItemOnClick() {
			@Override
			public void onFaceItemClick(String facesSrc) {
				tapped.add(facesSrc);
			}
		});
		manager.setViewPager(pager);
		manager.loadFace();
		// Running everything posted to the main looper lets loadFace finish laying out its pages
		// before they are inspected.
		shadowOf(Looper.getMainLooper()).idle();

		String[] faces = activity.getAssets().list("face");
		assertEquals(8, faces.length);
		// Eight icons at four per page give two pages.
		assertEquals(2, pager.getAdapter().getCount());
		// Pages are told apart by which arrow is GONE, because their order as pager children is
		// not fixed.
		View first = page(pager, true), last = page(pager, false);
		assertEquals(View.GONE, first.findViewById(R.id.img_left).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.img_right).getVisibility());

		first.findViewById(R.id.img_right).performClick();
		assertEquals(1, pager.getCurrentItem());
		last.findViewById(R.id.img_left).performClick();
		assertEquals(0, pager.getCurrentItem());

		for (View page : Arrays.asList(first, last)) {
			GridView grid = (GridView) page.findViewById(R.id.gridview_bar);
			// The grid only has children after layout, and each page holds exactly four icons.
			assertEquals(4, grid.getChildCount());
			for (int i = 0; i < 4; i++) {
				assertTrue(((ImageView) grid.getChildAt(i)).getDrawable() != null);
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		// The taps go page by page and then by position, so the callback must receive the asset
		// names in the same order as the list.
		assertEquals(Arrays.asList(faces), tapped);
	}

	/** The first page hides its left arrow, the last its right one. */
	private View page(ViewPager pager, boolean first) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if ((page.findViewById(first ? R.id.img_left : R.id.img_right).getVisibility() == View.GONE)) {
				return page;
			}
		}
		// Reaching this point means no page hid the expected arrow.
		throw new AssertionError("no such page");
	}

	@Test
	public void strTimeFormatsDurationsAndChecksStrings() {
		// 75000 ms is 75 s, shown as 01:15; 65999 ms is cut to 65 s, so 01:05 and not 01:06.
		assertEquals("01:15", StrTime.gettim(75000));
		assertEquals("01:05", StrTime.gettim(65999));
		// Whole seconds are kept without rounding, so 1999 ms gives "1".
		assertEquals("1", StrTime.getSecond(1999));
		// The string is read as milliseconds: 150000 ms is 150 s, shown as 02:30, and text that is
		// not a number falls back to 00:00.
		assertEquals("02:30", StrTime.getTime("150000"));
		assertEquals("00:00", StrTime.getTime("x"));
		assertTrue(StrTime.isBlank(" \t\r\n"));
		assertTrue(StrTime.isBlank(null));
		assertFalse(StrTime.isBlank(" a "));
		// A leading minus sign is accepted but a decimal point is not.
		assertTrue(StrTime.isnumber("-12"));
		assertFalse(StrTime.isnumber("1.5"));
	}

	@Test
	public void stateManagerNamesOrderAndRepairStates() {
		assertEquals("正在派送", StateManager.getOrderstatus("3"));
		assertEquals("退货失败", StateManager.getOrderstatus("7"));
		assertEquals("采购中", StateManager.getOrderstatus("9"));
		assertEquals("报修中", StateManager.getRepairstatus(1));
		// A repair status with no name gives an empty string, not null.
		assertEquals("", StateManager.getRepairstatus(3));
	}

	@Test
	public void functionUtilsConvertsNumbersTimesAndDates() {
		// 1234.56 rounds to one decimal as 1234.6, and 1234.567f to two decimals as 1234.57.
		assertEquals("1234.6", FunctionUtils.getFractionDigitsOne(1234.56f));
		assertEquals("1234.57", FunctionUtils.getFractionDigitsTwo(1234.567f));
		// BCD puts the tens digit in the high nibble, so 42 becomes 0x42, which is 66.
		assertEquals(0x42, FunctionUtils.intToBCD(42));
		// Times are stored as HHMM ints: 930 is printed zero-padded as "09:30", and timeToInt
		// reverses this, with an empty string giving 0.
		assertEquals("09:30", FunctionUtils.intToTime(930));
		assertEquals("12:05", FunctionUtils.intToTime(1205));
		assertEquals(930, FunctionUtils.timeToInt("09:30"));
		assertEquals(0, FunctionUtils.timeToInt(""));
		assertEquals(2, FunctionUtils.compareDay(20150310, 20150308));
		assertEquals(0, FunctionUtils.compareDay(20150310, 20150310));
		// Days are counted on the calendar and not by subtracting the ints: 20150301 minus
		// 20150228 would be 73, but February 2015 had 28 days, so the answer is 1.
		assertEquals(1, FunctionUtils.compareDay(20150301, 20150228));

		Calendar sunday = Calendar.getInstance();
		// Seconds and milliseconds keep their current values, which does not matter because the
		// checks below only go down to the minute.
		sunday.set(2015, Calendar.MARCH, 15, 10, 20);
		assertEquals(20150315, FunctionUtils.dateTimeToInt(sunday.getTime()));
		assertEquals("2015-03-15 10:20", FunctionUtils.getFormatDate(sunday.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
		Date[] week = FunctionUtils.getWeekStartAndEnd(sunday.getTimeInMillis());
		// The week runs Monday 9 March to Sunday 15 March, so a Sunday counts as the last day of
		// its week.
		assertEquals(20150309, FunctionUtils.dateTimeToInt(week[0]));
		assertEquals(20150315, FunctionUtils.dateTimeToInt(week[1]));
	}

	@Test
	public void userManagerAndRegisterUrl() {
		assertEquals(4, UserManager.getUserID());
		UserManager.setUserID(7);
		assertEquals(7, UserManager.getUserID());
		// The id is put back to 4 so other code sees the starting value again.
		UserManager.setUserID(4);

		String url = CompanyHttpHelper.getRegisterUrl("a@b.c", "张 三", null, "ios");
		assertTrue(url.startsWith(CompanyHttpHelper.getHostAddress() + "/user/"));
		// The expected query shows form encoding: "@" as %40, the Chinese name as UTF-8 percent
		// bytes, the space as "+", and a null password as an empty value.
		assertTrue(url.endsWith("?email=a%40b.c&nick=%E5%BC%A0+%E4%B8%89&password=&ref=android:1"));
	}

	@Test
	public void asyncImageLoaderFetchesOnceThenServesMemoryAndDisk() {
		Backend.start();
		final Context context = RuntimeEnvironment.getApplication();
		String url = System.getProperty("pegasus.server") + "images/engineer501.png";
		final Bitmap[] loaded = new Bitmap[1];
		AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap) {
				loaded[0] = imageBitmap;
			}
		};
		AsyncImageLoader loader = new AsyncImageLoader();
		// Neither call returns a bitmap yet because nothing is cached; the image arrives later
		// through the callback.
		assertNull(loader.loadBitmapByServer(context, url, callback, false));
		assertNull(loader.loadBitmapByServer(context, url, callback));
		Backend.settle(() -> loaded[0] != null);
		assertEquals(64, loaded[0].getWidth());
		// A third call with a null callback returns the same in-memory Bitmap instance.
		assertSame(loaded[0], loader.loadBitmapByServer(context, url, null));
		assertTrue(ImageSaveRead.getImage(context, url) != null);

		// A new loader starts with an empty memory cache, so this bitmap is read back from disk,
		// and the test compares pixels rather than identity.
		Bitmap fromDisk = new AsyncImageLoader().loadBitmapByServer(context, url, null, false);
		assertEquals(loaded[0].getPixel(5, 5), fromDisk.getPixel(5, 5));

		Drawable avatar = loader.loadDefualtAvatar(context, R.drawable.thumbnail);
		// The default avatar Drawable is cached, so the same instance comes back.
		assertSame(avatar, loader.loadDefualtAvatar(context, R.drawable.thumbnail));
	}
}
