/*
 * Robolectric tests of the my-orders list and the order-line details screen, run against the
 * backend with a member already stored as logged in. A typical test opens the list, switches it to
 * all orders, taps a line by its detail id and follows the started activity with next. It then
 * acts on the alerts, toasts and picker popups through the helpers at the end of the class.
 * Results are checked twice: on screen, and by reading the order back from the backend with line.
 * Backend.settle is given the condition each step must reach, because the loads run as background
 * tasks.
 */
package net.jaldanix.pegasus.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.company.datetimeview.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.Browser;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.order.MarkOrderActivity;
import net.jaldanix.pegasus.app.activities.order.OrderRemarkActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchDetailsActivity;
import net.jaldanix.pegasus.app.activities.order.RefundOrderActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsSumbitActivity;
import net.jaldanix.pegasus.company.httpbean.ReturnSalesInfo;
import net.jaldanix.pegasus.company.httpbean.SearchOrderList;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

/** Jobs 25-30: my orders, order line details, return, rating, install remark, favourite. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Seeded order ids: the tests look up lines D1000x in ORDER1 and lines D2000x in ORDER2.
	 */
	static final String ORDER1 = "SO202403010001";
	static final String ORDER2 = "SO202402150002";

	@Before
	public void setUp() {
		Backend.start();
		// Every test runs as the seeded member 1001, so no screen here is sent to login.
		login();
	}

	/** Stores the seeded member the way LoginActivity does after a successful login. */
	static void login() {
		// The application context is used because no activity exists yet when setUp runs.
		ApkSharedPreferences p = new ApkSharedPreferences(RuntimeEnvironment.getApplication());
		p.setUserName("13800000000");
		p.setPassword("123456");
		p.setUserID("1001");
		p.setNikeName("张伟");
		p.setRole(0);
	}

	@Test
	public void job25_myOrdersListStatusTabsAndSearch() {
		OrderSearchActivity a = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list_datas);
		// The list has no adapter until the first load returns.
		Backend.settle(() -> list.getExpandableListAdapter() != null);
		assertEquals(list(ORDER1), orderIds(list)); // opens on orders in progress

		a.findViewById(R.id.radio_tab1).performClick();
		// tab1 lists both orders, and group 1 comes back expanded.
		assertEquals(list(ORDER1, ORDER2), orderIds(list));
		assertTrue(list.isGroupExpanded(1));
		a.findViewById(R.id.radio_tab2).performClick();
		assertEquals(list(ORDER2), orderIds(list));

		EditText search = (EditText) a.findViewById(R.id.edit_search);
		search.requestFocus(); // typed into, as a user does
		shadowOf(a).setCurrentFocus(search);
		search.setText("防火墙");
		a.findViewById(R.id.btn_search).performClick();
		// The search key finds ORDER1 although tab2 was showing only ORDER2, so a search is not
		// limited to the chosen tab.
		assertEquals(list(ORDER1), orderIds(list));
		search.setText("没有这个");
		a.findViewById(R.id.btn_search).performClick();
		// A key with no match leaves an adapter with zero groups, not a missing adapter.
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		search.setText(""); // an empty key brings back the chosen tab
		a.findViewById(R.id.btn_search).performClick();
		assertEquals(list(ORDER2), orderIds(list));
	}

	@Test
	public void job26_lineDetailsShowShippingTrackingAndCall() {
		// D10005 is a line with shipping data, so its shipping block is shown.
		OrderSearchDetailsActivity d = details(openLine("D10005").get());
		assertEquals("订单状态:正在派送", text(d, R.id.txt_state));
		assertEquals("预计送货时间:2024-03-04 18:00:00", text(d, R.id.txt_times));
		assertEquals(View.VISIBLE, d.findViewById(R.id.llship).getVisibility());
		// The carrier code and tracking number are shown joined by a space. The tap below puts the
		// same two values into the Browser url as type and postid.
		assertEquals("shunfeng SF1234567890123", text(d, R.id.txt_carrier));

		d.findViewById(R.id.txt_delivername).performClick();
		Intent browser = shadowOf(d).getNextStartedActivity();
		assertEquals(Browser.class.getName(), browser.getComponent().getClassName());
		assertTrue(browser.getStringExtra("url").contains("type=shunfeng&postid=SF1234567890123"));

		// Call first asks in an alert that names the deliverer; only the yes button starts
		// ACTION_CALL to the deliverer's phone.
		d.findViewById(R.id.btn_call).performClick();
		assertTrue(message(alert()).contains("物流 郑丽"));
		yes(alert());
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000014", call.getDataString());
	}

	@Test
	public void job27_requestThenCancelReturn() {
		// The controller is kept so the details screen can be paused and resumed later.
		ActivityController<OrderSearchDetailsActivity> c = openLine("D20005");
		OrderSearchDetailsActivity d = details(c.get());
		d.findViewById(R.id.btn_returnsals).performClick();
		RefundOrderActivity refund = (RefundOrderActivity) next(d).get();

		// Submitting with an empty reason stops on a toast before any dialog.
		refund.findViewById(R.id.title_right).performClick();
		assertEquals("请输入退货原因", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.etRemark)).setText("型号不符");
		refund.findViewById(R.id.title_right).performClick();
		// The first yes confirms the request. Settle waits for the alert that reports success, and
		// its yes finishes the refund screen.
		yes(alert());
		Backend.settle(() -> "申请退货成功".equals(message(alert())));
		yes(alert());
		assertTrue(refund.isFinishing());
		JsonObject line = line(ORDER2, "D20005");
		// The backend now marks the line as returning and keeps the reason under refund.remark.
		assertEquals(1, line.get("isreturning").getAsInt());
		assertEquals("型号不符", line.getAsJsonObject("refund").get("remark").getAsString());

		// The test relies on resume loading the line again; the button then offers to cancel the
		// return.
		c.pause().resume();
		Backend.settle(() -> "取消退货".equals(text(d, R.id.btn_returnsals)));
		assertEquals("订单状态:退货中", text(d, R.id.txt_state));
		assertEquals("退货中", text(d, R.id.txt_refund_state));
		// Cancelling goes through the same confirm and success alerts. Afterwards the button
		// offers a return again and the backend sets isreturning back to 0.
		d.findViewById(R.id.btn_returnsals).performClick();
		yes(alert());
		Backend.settle(() -> "取消申请退货成功".equals(message(alert())));
		yes(alert());
		Backend.settle(() -> "申请退货".equals(text(d, R.id.btn_returnsals)));
		assertEquals(0, line(ORDER2, "D20005").get("isreturning").getAsInt());
	}

	@Test
	public void job28_rateCompletedLineOnce() {
		OrderSearchDetailsActivity d = details(openLine("D20001").get());
		d.findViewById(R.id.btn_commment).performClick();
		MarkOrderActivity mark = (MarkOrderActivity) next(d).get();
		((RatingBar) mark.findViewById(R.id.ratingBar1)).setRating(4);
		((RatingBar) mark.findViewById(R.id.ratingBar5)).setRating(5);
		mark.findViewById(R.id.title_right).performClick();
		Backend.settle(() -> message(alert()).startsWith("恭喜您，评价成功"));
		yes(alert());
		assertTrue(mark.isFinishing());
		JsonArray reviews = line(ORDER2, "D20001").getAsJsonArray("reviews");
		assertEquals(5, reviews.size());
		assertEquals(4, reviews.get(0).getAsJsonObject().get("star").getAsInt());
		assertEquals(5, reviews.get(4).getAsJsonObject().get("star").getAsInt());

		// A second tap on a rated line only shows a toast and starts nothing.
		d.findViewById(R.id.btn_commment).performClick();
		assertEquals("此订单已经评价", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void job29_installRemarkWithDeliverer() {
		OrderSearchDetailsActivity d = details(openLine("D10003").get());
		assertEquals(View.VISIBLE, d.findViewById(R.id.linear_order).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.linear_over).getVisibility());
		d.findViewById(R.id.btn_remark).performClick();
		// The intent is peeked so it can be handed back with the result at the end; next then
		// takes it.
		Intent asked = shadowOf(d).peekNextStartedActivity();
		OrderRemarkActivity remark = (OrderRemarkActivity) next(d).get();
		EditText val = (EditText) remark.findViewById(R.id.edit_val);
		assertEquals("机房B区2号机柜", val.getText().toString()); // the line's install remark

		// Submitting without a deliverer stops on a toast.
		remark.findViewById(R.id.title_right).performClick();
		assertEquals("请选择配送员", ShadowToast.getTextOfLatestToast());
		// The tap is repeated on each settle check until a popup shows, so a tap made before the
		// picker can open is simply tried again.
		Backend.settle(() -> {
			remark.findViewById(R.id.txt_deliver).performClick();
			return popup() != null;
		});
		// Wheel index 1 is the second deliverer, whose name then fills txt_deliver.
		pick(1);
		assertEquals("钱师傅", text(remark, R.id.txt_deliver));
		remark.findViewById(R.id.txt_deliver).performClick(); // reopens on the chosen one
		assertEquals(1, ((WheelView) popup().getContentView().findViewById(R.id.wv_select)).getCurrentItemIndex());
		// The reopened picker is closed with cancel, which leaves the choice as it was.
		popup().getContentView().findViewWithTag("cancel").performClick();
		// Clearing the prefilled remark shows that the remark is checked only after the deliverer.
		val.setText("");
		remark.findViewById(R.id.title_right).performClick();
		assertEquals("请输入装机要求", ShadowToast.getTextOfLatestToast());
		val.setText("上架前贴资产标签");
		remark.findViewById(R.id.title_right).performClick();
		// The remark screen finishes on success, and its progress dialog is dismissed by then.
		Backend.settle(remark::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its progress dialog
		JsonObject line = line(ORDER1, "D10003");
		assertEquals("上架前贴资产标签", line.get("remark").getAsString());
		// Both the remark and the chosen deliverer reach the line on the backend.
		assertEquals("钱师傅", line.getAsJsonObject("ship").get("delivername").getAsString());

		// Hands the remark screen's result code and intent to the details screen as a for-result
		// launch would. The details screen then shows the new remark.
		shadowOf(d).receiveResult(asked, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
		Backend.settle(() -> "装机备注:上架前贴资产标签".equals(text(d, R.id.txt_mark_install)));
	}

	@Test
	public void job30_favouriteTheLineProduct() {
		OrderSearchDetailsActivity d = details(openLine("D20001").get());
		d.findViewById(R.id.btn_favorite).performClick();
		Backend.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The backend's product list for member 1001 must now include the line's product P2101.
		assertTrue(Backend.get("api/product/get?type=2&pageindex=1&pagesize=50&memberid=1001").contains("\"P2101\""));
	}

	@Test
	public void lineStatusDecidesReturnRatingAndRepair() {
		List<Runnable> loads = new ArrayList<>();
		// Tasks are captured so the details screen is built before its line has loaded.
		ShadowPausedAsyncTask.overrideExecutor(loads::add); // the line's load is still on its way
		OrderSearchDetailsActivity d = detailsOf(ORDER1, 3).get();
		d.findViewById(R.id.btn_returnsals).performClick(); // tapped before it arrives: nothing yet
		// Capture is reset first, then the held loads run directly on the test thread.
		ShadowPausedAsyncTask.reset();
		loads.forEach(Runnable::run);
		details(d); // delivering
		d.findViewById(R.id.btn_returnsals).performClick();
		// Return, rating and repair are each refused while the line is still being delivered.
		assertEquals("只有状态在已完成的情况下才能退货", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.btn_commment).performClick();
		assertEquals("只有状态在已完成的情况下才能评论", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.btn_repair).performClick();
		assertEquals("只有状态在已完成的情况下才能发起报修", ShadowToast.getTextOfLatestToast());

		// position picks the line within the order; this one's return has succeeded.
		d = details(detailsOf(ORDER2, 2).get()); // server 5: return succeeded
		assertEquals("退货成功", text(d, R.id.txt_refund_state));
		assertEquals("退货成功", text(d, R.id.btn_returnsals));
		d.findViewById(R.id.btn_returnsals).performClick();
		// A finished return leaves the button inert: no confirm alert and no new screen.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(d).getNextStartedActivity());
		d.findViewById(R.id.btn_repair).performClick();
		assertEquals("退货状态下不能发起报修", ShadowToast.getTextOfLatestToast());

		// With the return failed, repair opens the repair form and passes this line's detail id.
		d = details(detailsOf(ORDER2, 3).get()); // server 6: return failed, repair allowed
		assertEquals("退货失败", text(d, R.id.txt_refund_state));
		d.findViewById(R.id.btn_repair).performClick();
		Intent repair = shadowOf(d).getNextStartedActivity();
		assertEquals(RepairsSumbitActivity.class.getName(), repair.getComponent().getClassName());
		assertEquals("D20004", repair.getStringExtra("detailid"));
	}

	@Test
	public void returnRefusedByServerShowsItsMessage() {
		// A line that is already returning is sent straight to RefundOrderActivity with a
		// hand-built ReturnSalesInfo, so the server, not the screen, refuses it.
		OrderSearchDetailsActivity d = details(detailsOf(ORDER2, 1).get()); // already returning
		assertEquals("订单状态:退货中", text(d, R.id.txt_state));
		RefundOrderActivity refund = Robolectric.buildActivity(RefundOrderActivity.class,
				new Intent().putExtra("info", returnOf(ORDER2, "D20002"))).setup().get();
		((EditText) refund.findViewById(R.id.etRemark)).setText("再退一次");
		refund.findViewById(R.id.title_right).performClick();
		yes(alert());
		// The server's reason appears in the toast after the failure text, and the refund screen
		// stays open.
		Backend.settle(() -> "申请退货失败:当前状态不能申请退货".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refund.isFinishing());
	}

	// ---- helpers shared with RepairsTest

	/** Opens my orders, shows all of them and taps the line with this detail id. */
	static ActivityController<OrderSearchDetailsActivity> openLine(String detailid) {
		OrderSearchActivity a = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list_datas);
		Backend.settle(() -> list.getExpandableListAdapter() != null);
		// Switches to all orders so a line of either order can be found.
		a.findViewById(R.id.radio_tab1).performClick();
		clickLine(list, detailid);
		// The cast holds because a line tap starts OrderSearchDetailsActivity.
		@SuppressWarnings("unchecked")
		ActivityController<OrderSearchDetailsActivity> c =
				(ActivityController<OrderSearchDetailsActivity>) next(a);
		return c;
	}

	static ActivityController<OrderSearchDetailsActivity> detailsOf(String orderid, int position) {
		// Builds the details screen from the orderid and position extras alone, without going
		// through the list.
		return Robolectric.buildActivity(OrderSearchDetailsActivity.class,
				new Intent().putExtra("orderid", orderid).putExtra("position", position)).setup();
	}

	/** Waits until the details screen shows its line. */
	static OrderSearchDetailsActivity details(OrderSearchDetailsActivity d) {
		// The order number field stays empty until the line has loaded.
		Backend.settle(() -> text(d, R.id.txt_orderno).length() > 0);
		return d;
	}

	static void clickLine(ExpandableListView list, String detailid) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// Children are read from the adapter, so a line is found by id before any row is
				// looked at.
				if (((SearchOrderList.OrderInfo.Goods) adapter.getChild(g, c)).detailid.equals(detailid)) {
					// Converts the group and child pair to a flat list position, then to a child
					// view index by subtracting the first visible position. For example, flat 5
					// with first visible 2 gives view 3. The row must be laid out, or getChildAt
					// returns null.
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, c);
					return;
				}
			}
		}
		// No line with that id in any group fails the test.
		throw new AssertionError("no line " + detailid);
	}

	static List<String> orderIds(ExpandableListView list) {
		List<String> ids = new ArrayList<>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Ids are collected in adapter order, the order the list shows.
			ids.add(((SearchOrderList.OrderInfo) adapter.getGroup(g)).orderid);
		}
		return ids;
	}

	/** Builds and shows the activity that {@code from} started last. */
	static ActivityController<? extends Activity> next(Activity from) {
		// Takes the intent, so a second call sees the next one. The class named in its component
		// is loaded and built with that same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		// A missing or dismissed dialog reads as empty text, so settle conditions stay false until
		// the wanted alert is showing.
		return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** CommonDialog puts its "确定" (Yes) on the negative button. */
	static void yes(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs whatever the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only a showing popup counts, so a dismissed one gives null.
		return p != null && p.isShowing() ? p : null;
	}

	/** Turns the wheel of the open SelectManager picker to index and taps its OK. */
	static void pick(int index) {
		View content = popup().getContentView();
		((WheelView) content.findViewById(R.id.wv_select)).setCurrentItem(index);
		// The ok and cancel controls are found by view tag, not by id.
		content.findViewWithTag("ok").performClick();
	}

	static JsonObject line(String orderid, String detailid) {
		// Reads the whole order with type=0 and returns the goods entry whose detailid matches.
		JsonObject order = JsonParser.parseString(Backend.get("api/order/get?orderid=" + orderid + "&type=0"))
				.getAsJsonObject();
		for (JsonElement g : order.getAsJsonArray("goods")) {
			if (detailid.equals(g.getAsJsonObject().get("detailid").getAsString())) {
				return g.getAsJsonObject();
			}
		}
		throw new AssertionError("no line " + detailid);
	}

	private static ReturnSalesInfo returnOf(String orderid, String detailid) {
		ReturnSalesInfo info = new ReturnSalesInfo();
		info.orderid = orderid;
		info.detailid = detailid;
		info.amount = 1;
		return info;
	}

	@SafeVarargs
	static <T> List<T> list(T... items) {
		List<T> l = new ArrayList<>();
		for (T t : items) {
			l.add(t);
		}
		return l;
	}
}
