/*
 * Robolectric tests that drive the service centre, the booking form and the booking history as a
 * user would, against the backend brought up before each test. Most tests seed a logged-in member
 * with logIn, build an entry activity, and then move from screen to screen with next. next builds
 * whichever activity the previous screen last started. Lists are read only after loadedList has
 * waited for the backend's rows, and other background work is awaited with Backend.settle on a
 * condition. What the app stored is checked by reading the member's booking list straight from the
 * backend through bookings().
 */
package net.jaldanix.pegasus.app.activities;

import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.confirm;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.dialogMessage;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.loadedList;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.logIn;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.next;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.page;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.row;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.started;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.tapRow;
import static net.jaldanix.pegasus.app.activities.ServiceMarketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.company.datetimeview.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.booking.BookServiceActivity;
import net.jaldanix.pegasus.app.activities.booking.BookServiceDetailsActivtiy;
import net.jaldanix.pegasus.app.activities.booking.BookServiceHistoryActivity;
import net.jaldanix.pegasus.app.activities.service.EngineerActivtiy;
import net.jaldanix.pegasus.app.activities.service.ServiceActivity;

/** Jobs 16-18: service centre, booking a service, booking history. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest {

	/**
	 * Runs before every test; each screen below loads its rows and saves its bookings through this
	 * backend.
	 */
	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void serviceCentreListsEngineersPerDepartmentShowsOneCallsHimAndBooksHim() throws Exception {
		// Seeds the member's preferences with zero cached points so the screens act as logged in;
		// logged out, the book buttons open the login screen instead, as
		// bookingNeedsLoginAndAFullForm shows.
		logIn(RuntimeEnvironment.getApplication(), 0);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_servercenter).performClick();
		ServiceActivity service = next(home);
		ViewPager pager = (ViewPager) service.findViewById(R.id.pager);
		// Six department pages are expected, and the adapter supplies their titles, so page 1 is
		// identified by its title before its list is read.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("网络组", pager.getAdapter().getPageTitle(1));
		// page switches the pager to position 1 and idles the main looper, then loadedList waits
		// for at least one row, so the count is checked only after that department's engineers
		// have arrived.
		ListView network = loadedList(page(pager, 1).getView());
		assertEquals(1, network.getAdapter().getCount());
		assertEquals("陈静", text(row(network, 0), R.id.txt_name));

		ListView technical = loadedList(page(pager, 0).getView());
		assertEquals(2, technical.getAdapter().getCount());
		// In engineer rows the txt_phone view carries the years of service, so that is what is
		// read from it here.
		assertEquals("资历:8年", text(row(technical, 0), R.id.txt_phone));
		// tapRow clicks through the list's item listener and then idles, so the engineer screen it
		// starts is ready for next.
		tapRow(technical, 0);
		EngineerActivtiy engineer = next(service);
		assertEquals("王强", text(engineer, R.id.txt_name));
		assertEquals("技术部", text(engineer, R.id.txt_dp));
		// Calling first asks for confirmation; confirm answers the dialog and returns its message,
		// which must contain the engineer's number before the ACTION_CALL intent appears.
		engineer.findViewById(R.id.txt_call).performClick();
		assertTrue(confirm().contains("13911110001"));
		Intent call = shadowOf(engineer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110001", call.getDataString());

		// The second row's own book button, not a row tap, opens the booking form with that
		// engineer already filled in.
		row(technical, 1).findViewById(R.id.btn_book).performClick();
		BookServiceActivity book = next(service);
		assertEquals("刘洋", text(book, R.id.edit_selected));

		// the booking's own engineer picker leaves this screen's mode alone
		tap(book, R.id.edit_selected);
		// Opened from the booking form, the service centre acts as a picker: its book button
		// finishes it with a result instead of opening another form.
		ServiceActivity picker = next(book);
		row(loadedList(page((ViewPager) picker.findViewById(R.id.pager), 0).getView()), 0)
				.findViewById(R.id.btn_book).performClick();
		assertTrue(picker.isFinishing());
		// Back on the first service centre, the same button still opens a new form and does not
		// finish the screen, so the picker's mode did not carry over.
		row(technical, 0).findViewById(R.id.btn_book).performClick();
		assertFalse(service.isFinishing());
		assertEquals("王强", text((BookServiceActivity) next(service), R.id.edit_selected));
	}

	@Test
	public void bookingWithTheTypeWheelAndThePickedEngineerIsStored() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 0);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_bookservice).performClick();
		final BookServiceActivity book = next(home);
		// The form fills its contact fields asynchronously, so settle waits for the member's name
		// before the phone field is read.
		Backend.settle(() -> text(book, R.id.edit_name).equals("张伟"));
		assertEquals("13800000000", text(book, R.id.edit_phonenumber));

		// tap focuses the field and tells the shadow activity about the focus before the click
		// that opens the type wheel.
		tap(book, R.id.edit_service_type);
		// The wheel is set to item 1 and confirmed through the view tagged ok; the stored
		// ServerType checked at the end must equal this index, 1.
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) wheel.getContentView().findViewById(com.company.datetimeview.R.id.wv_select)).setCurrentItem(1);
		wheel.getContentView().findViewWithTag("ok").performClick();
		assertEquals("远程服务", text(book, R.id.edit_service_type));

		tap(book, R.id.edit_selected);
		ServiceActivity picker = next(book);
		ListView engineers = loadedList(page((ViewPager) picker.findViewById(R.id.pager), 0).getView());
		row(engineers, 1).findViewById(R.id.btn_book).performClick();
		assertTrue(picker.isFinishing());
		// Robolectric does not pass a finished activity's result back on its own, so the picker's
		// result code and intent are handed to the form here, as onActivityResult would get them.
		shadowOf(book).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("刘洋", text(book, R.id.edit_selected));

		((EditText) book.findViewById(R.id.edit_describe)).setText("机房空调漏水");
		book.findViewById(R.id.btn_save).performClick();
		// The save runs in the background; settle waits until the latest alert dialog shows the
		// success message, and confirming that dialog finishes the form.
		Backend.settle(() -> "我们将尽快派工程师与您联系".equals(dialogMessage()));
		confirm();
		assertTrue(book.isFinishing());
		// Entry 0 of the member's list is taken as the new booking: the wheel's index 1, UserID
		// 502 for the engineer picked from row 1, and the member's own name.
		JsonObject stored = bookings().get(0).getAsJsonObject();
		assertEquals("机房空调漏水", stored.get("Description").getAsString());
		assertEquals(1, stored.get("ServerType").getAsInt());
		assertEquals("502", stored.get("UserID").getAsString());
		assertEquals("张伟", stored.get("Name").getAsString());
	}

	@Test
	public void historyShowsANewBookingWhoseDetailsCancelIt() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 0);
		// book() saves a booking for engineer 501 through the real form, so the history holds it
		// next to the one booking the backend already has, two rows in all.
		book("501", "王强", "服务器无法开机");
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		// The title_right button on the service centre opens the booking history.
		service.findViewById(R.id.title_right).performClick();
		final BookServiceHistoryActivity history = next(service);
		// The history screen has no pager, so its list is looked up from the window's decor view.
		final ListView list = loadedList(history.getWindow().getDecorView());
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the new booking: untreated, with the on-site type it gets when the form's type
		// wheel is never touched.
		final View mine = row(list, 0);
		assertEquals("工程师:王强", text(mine, R.id.txt_name));
		assertEquals("类型:上门服务", text(mine, R.id.txt_level));
		assertEquals("未处理", text(mine, R.id.txt_status));
		// The row's avatar loads asynchronously, so settle waits for a drawable instead of
		// asserting at once.
		Backend.settle(() -> ((ImageView) mine.findViewById(R.id.img_avatar)).getDrawable() != null);

		tapRow(list, 0);
		BookServiceDetailsActivtiy details = next(history);
		assertEquals("服务器无法开机", text(details, R.id.txt_zizhi));
		// The cancel button is visible for this untreated booking; the next test shows a completed
		// one hides it.
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_cancel).getVisibility());
		details.findViewById(R.id.btn_cancel).performClick();
		// Cancelling runs in the background and finishes the details screen when it succeeds.
		Backend.settle(details::isFinishing);
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
		// The details result is delivered to the history by hand with no data intent; the history
		// then reloads down to one row, and the backend again holds a single booking.
		shadowOf(history).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), null);
		Backend.settle(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, bookings().size());
	}

	@Test
	public void aHandledBookingCannotBeCancelledAndCallsItsEngineer() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 0);
		// With showbook false the history opens without its title-right button, as the visibility
		// check confirms.
		Intent mine = new Intent().putExtra("showbook", false);
		BookServiceHistoryActivity history = Robolectric.buildActivity(BookServiceHistoryActivity.class, mine).setup().get();
		assertEquals(View.GONE, history.findViewById(R.id.title_right).getVisibility());
		ListView list = loadedList(history.getWindow().getDecorView());
		assertEquals("2024-02-20", text(row(list, 0), R.id.txt_completetime));
		tapRow(list, 0);
		BookServiceDetailsActivtiy details = next(history);
		assertEquals("已完成", text(details, R.id.txt_status));
		// A completed booking hides cancel, but its call link still dials the engineer after
		// confirmation.
		assertEquals(View.GONE, details.findViewById(R.id.btn_cancel).getVisibility());
		details.findViewById(R.id.txt_call).performClick();
		confirm();
		assertEquals("tel:13911110001", shadowOf(details).getNextStartedActivity().getDataString());

		BookServiceDetailsActivtiy.mMod = null; // recreated after the process died: no record
		// Rebuilt with no booking record, the details screen still takes a cancel tap, and its
		// call link dials a number other than the engineer's.
		details = Robolectric.buildActivity(BookServiceDetailsActivtiy.class).setup().get();
		details.findViewById(R.id.btn_cancel).performClick();
		details.findViewById(R.id.txt_call).performClick();
		confirm();
		assertEquals("tel:02100000000", shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void bookingNeedsLoginAndAFullForm() throws Exception {
		// Still logged out here, so the book button must open LoginActivity; started returns the
		// class of the intent the service centre last started.
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		ListView engineers = loadedList(page((ViewPager) service.findViewById(R.id.pager), 0).getView());
		row(engineers, 0).findViewById(R.id.btn_book).performClick();
		assertEquals(LoginActivity.class.getName(), started(service));

		logIn(RuntimeEnvironment.getApplication(), 0);
		final BookServiceActivity book = Robolectric.buildActivity(BookServiceActivity.class).setup().get();
		Backend.settle(() -> text(book, R.id.edit_name).equals("张伟"));
		// Saves are refused in this order: an empty description, then a phone number one digit
		// short of eleven, then a name that is only a space.
		book.findViewById(R.id.btn_save).performClick();
		assertEquals("描述内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.edit_describe)).setText("网络中断");
		((EditText) book.findViewById(R.id.edit_phonenumber)).setText("1380000000");
		book.findViewById(R.id.btn_save).performClick();
		assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.edit_name)).setText(" ");
		book.findViewById(R.id.btn_save).performClick();
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
		// Only the booking the backend already held remains, so none of the refused saves reached
		// it.
		assertEquals(1, bookings().size());
	}

	/** A tap on a form field: it takes the focus (Robolectric's activity is told so), then the click. */
	private static void tap(Activity activity, int id) {
		View field = activity.findViewById(id);
		field.requestFocus();
		// requestFocus alone does not make the shadow activity report this field as focused, so it
		// is set explicitly.
		shadowOf(activity).setCurrentFocus(field);
		field.performClick();
	}

	/** Books engineer id/name the way the service centre's 预约 button opens the form. */
	private static void book(String id, String name, String description) {
		// The id and name extras match what the service centre's book button sends, so the form
		// opens with that engineer selected.
		Intent intent = new Intent().putExtra("id", id).putExtra("name", name);
		final BookServiceActivity book = Robolectric.buildActivity(BookServiceActivity.class, intent).setup().get();
		Backend.settle(() -> text(book, R.id.edit_name).equals("张伟"));
		((EditText) book.findViewById(R.id.edit_describe)).setText(description);
		book.findViewById(R.id.btn_save).performClick();
		Backend.settle(() -> "我们将尽快派工程师与您联系".equals(dialogMessage()));
		confirm();
	}

	private static JsonArray bookings() {
		// Fetches member 1001's bookings from the backend and returns the datalist array; callers
		// read its size or treat entry 0 as the newest.
		return JsonParser.parseString(Backend.get("api/service/bespeaklist?memberid=1001")).getAsJsonObject()
				.getAsJsonArray("datalist");
	}
}
