/*
 * Robolectric tests for the repairs screens: the two-tab repairs list, the submit form with its
 * pickers, order lookup and photo uploads, the details screen with cancelling, and rating. setUp
 * starts the Backend and logs in through OrdersTest. The shared dialog, picker and navigation
 * helpers also come from OrdersTest. The helpers at the end open tabs and wait until every row is
 * laid out, find rows by repair id rather than position, and feed gallery and order results back
 * into the form with receiveResult. Assertions check the screens and then the backend's stored
 * repair, read through Backend.get.
 */
package net.jaldanix.pegasus.app.activities;

import static net.jaldanix.pegasus.app.activities.OrdersTest.alert;
import static net.jaldanix.pegasus.app.activities.OrdersTest.clickLine;
import static net.jaldanix.pegasus.app.activities.OrdersTest.message;
import static net.jaldanix.pegasus.app.activities.OrdersTest.next;
import static net.jaldanix.pegasus.app.activities.OrdersTest.pick;
import static net.jaldanix.pegasus.app.activities.OrdersTest.text;
import static net.jaldanix.pegasus.app.activities.OrdersTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.repair.MarkRepairActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsDetailsActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsSumbitActivity;
import net.jaldanix.pegasus.company.httpbean.RepairList;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

/** Jobs 31-34: repairs list, submit a repair, repair details and cancel, rate a repair. */
@RunWith(RobolectricTestRunner.class)
public class RepairsTest {

	@Before
	public void setUp() {
		Backend.start();
		// Every test here runs as the logged-in member, whose repairs and profile the screens
		// load.
		OrdersTest.login();
	}

	@Test
	public void job31_repairsListBothTabsAndCall() {
		RepairsActivity a = Robolectric.buildActivity(RepairsActivity.class).setup().get();
		// Tab 0 holds the member's own two repairs. Rows are found by repair id, so the checks do
		// not depend on the order the backend lists them in.
		ListView own = tabList(a, 0);
		assertEquals(2, own.getAdapter().getCount());
		int r3001 = row(own, "3001");
		assertEquals("报修编号:SO202402150002", rowText(own, r3001, R.id.txt_no));
		assertEquals("报修中", rowText(own, r3001, R.id.txt_state));
		assertEquals("王强", rowText(own, r3001, R.id.txt_engineer));
		assertEquals("已完成", rowText(own, row(own, "3002"), R.id.txt_state));

		ListView third = tabList(a, 1);
		assertEquals(1, third.getAdapter().getCount());
		assertEquals("第三方设备报修", rowText(third, 0, R.id.txt_no));
		assertEquals("激光打印机", rowText(third, 0, R.id.txt_name));

		// The contact button opens an alert naming the engineer, and accepting it must start a
		// dial intent to that engineer's number.
		own.getChildAt(r3001).findViewById(R.id.btn_concact).performClick();
		assertTrue(message(alert()).contains("王强"));
		yes(alert());
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110001", call.getDataString());
	}

	@Test
	public void job32_submitRepairWithPickersOrderAndPhoto() throws Exception {
		RepairsActivity list = Robolectric.buildActivity(RepairsActivity.class).setup().get();
		list.findViewById(R.id.title_right).performClick();
		// OrdersTest.next hands back the started screen, and get() gives the activity itself.
		RepairsSumbitActivity form = (RepairsSumbitActivity) next(list).get();
		// The form fills the user's name and phone asynchronously, so the test waits for the phone
		// field before checking either.
		Backend.settle(() -> "13800000000".equals(text(form, R.id.edit_phonenumber)));
		assertEquals("张伟", text(form, R.id.edit_username));

		form.findViewById(R.id.edit_devicetype).performClick();
		// Device type 0 reveals the order-number field. pickOrderLine then fills both the device
		// number and the name from the chosen order line.
		pick(0);
		assertEquals("本公司产品", text(form, R.id.edit_devicetype));
		assertEquals(View.VISIBLE, form.findViewById(R.id.edit_deviceno).getVisibility());
		pickOrderLine(form, "D20005");
		assertEquals("SO202402150002", text(form, R.id.edit_deviceno));
		assertEquals("光纤收发器", text(form, R.id.edit_name));
		// Picker indexes map to stored values. Repair type index 1 is saved as mode "1", and count
		// index 2 shows "3(台)" and is saved as amount "3".
		form.findViewById(R.id.edit_repairtype).performClick();
		pick(1);
		assertEquals("远程服务", text(form, R.id.edit_repairtype));
		form.findViewById(R.id.edit_count).performClick();
		pick(2);
		assertEquals("3(台)", text(form, R.id.edit_count));
		((EditText) form.findViewById(R.id.edit_describe)).setText("指示灯不亮");
		((EditText) form.findViewById(R.id.edit_phonenumber)).setText("13811112222");
		GridView grid = (GridView) form.findViewById(R.id.grid_pics);
		// The grid keeps one add cell at its end, so one uploaded photo makes the count 2.
		addPhoto(form, grid, image("fault.jpg"));
		Backend.settle(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, grid.getAdapter().getCount());

		form.findViewById(R.id.btn_save).performClick();
		Backend.settle(() -> "我们将在两小时内审核并安排处理您的报修单".equals(message(alert())));
		yes(alert());
		assertTrue(form.isFinishing());
		// lastRepair(0) is the newest own repair. It is stored with state "0", the chosen order's
		// detailid and exactly one picture.
		JsonObject made = lastRepair(0);
		assertEquals("0", made.get("state").getAsString());
		assertEquals("D20005", made.get("detailid").getAsString());
		assertEquals("1", made.get("mode").getAsString());
		assertEquals("3", made.get("amount").getAsString());
		assertEquals("13811112222", made.get("mobile").getAsString());
		assertEquals("指示灯不亮", made.get("description").getAsString());
		assertEquals(1, made.getAsJsonObject("goods").getAsJsonArray("pic").size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs; decodes the picked photo's file
	public void job33_repairDetailsWithPhotosAndCancelUnderReview() throws Exception {
		RepairsSumbitActivity form = Robolectric.buildActivity(RepairsSumbitActivity.class).setup().get();
		Backend.settle(() -> text(form, R.id.edit_phonenumber).length() > 0);
		form.findViewById(R.id.edit_devicetype).performClick();
		pick(1); // third party: no order
		((EditText) form.findViewById(R.id.edit_name)).setText("投影仪");
		form.findViewById(R.id.edit_count).performClick();
		pick(0);
		((EditText) form.findViewById(R.id.edit_describe)).setText("无法开机");
		GridView photos = (GridView) form.findViewById(R.id.grid_pics);
		addPhoto(form, photos, image("projector.jpg"));
		Backend.settle(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The file holds text, not an image. Its upload may toast either way, so the test waits
		// only for the toast count to grow.
		File unreadable = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.jpg");
		Files.write(unreadable.toPath(), "no picture".getBytes(StandardCharsets.US_ASCII));
		int toasts = ShadowToast.shownToastCount();
		addPhoto(form, photos, unreadable);
		Backend.settle(() -> ShadowToast.shownToastCount() > toasts);
		form.findViewById(R.id.btn_save).performClick();
		Backend.settle(() -> "我们将在两小时内审核并安排处理您的报修单".equals(message(alert()))); // not the progress dialog
		// A third-party repair is stored under type 1, so it is read from that list and later
		// found on tab 1.
		String repairid = lastRepair(1).get("repairid").getAsString();

		RepairsActivity list = Robolectric.buildActivity(RepairsActivity.class).setup().get();
		ListView third = tabList(list, 1);
		int made = row(third, repairid);
		assertEquals("审核中", rowText(third, made, R.id.txt_state));
		// Position and id are both passed as the row index.
		third.performItemClick(third.getChildAt(made), made, made);
		RepairsDetailsActivity d = (RepairsDetailsActivity) next(list).get();
		Backend.settle(() -> text(d, R.id.txt_state).length() > 0);
		assertEquals("报修状态:审核中", text(d, R.id.txt_state));
		assertEquals("投影仪", text(d, R.id.txt_name));
		GridView pics = (GridView) d.findViewById(R.id.grid_pics);
		// Two picture cells for the repair shown in details.
		assertEquals(2, pics.getAdapter().getCount());
		int[] reloads = {0}; // an arriving picture, or none, goes into its cell without rebinding the grid
		pics.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloads[0]++;
			}
		});
		// A width of 40 matches the 40x30 JPEG that image() writes, which tells the real photo
		// apart from a placeholder.
		Backend.settle(() -> pics.getChildCount() > 0 && ((BitmapDrawable) ((ImageView) pics.getChildAt(0)
				.findViewById(R.id.img_pic)).getDrawable()).getBitmap().getWidth() == 40); // the photo, not the placeholder
		// About half a second of both looper and real time passes. Any reload of the grid would
		// make the observer's count non-zero.
		for (int i = 0; i < 25; i++) { // a while longer: the file that gives no picture is not loaded again and again
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertEquals(0, reloads[0]);

		// The cancel button shows while the repair is under review. Accepting the alert finishes
		// the screen and removes the repair from the backend's type 1 list.
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_cancel).getVisibility());
		d.findViewById(R.id.btn_cancel).performClick();
		yes(alert());
		Backend.settle(d::isFinishing);
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
		assertFalse(repairs(1).toString().contains("\"repairid\":\"" + repairid + "\""));
	}

	@Test
	public void job34_rateFinishedRepairOnce() {
		RepairsDetailsActivity d = openRepair(0, "3002"); // finished
		d.findViewById(R.id.btn_comment).performClick();
		MarkRepairActivity mark = (MarkRepairActivity) next(d).get();
		((RatingBar) mark.findViewById(R.id.ratingBar1)).setRating(3);
		((RatingBar) mark.findViewById(R.id.ratingBar6)).setRating(5);
		mark.findViewById(R.id.title_right).performClick();
		Backend.settle(() -> message(alert()).startsWith("恭喜您，评价成功"));
		yes(alert());
		assertTrue(mark.isFinishing());
		JsonArray reviews = JsonParser.parseString(Backend.get("api/repair/get?repairid=3002"))
				.getAsJsonObject().getAsJsonArray("reviews");
		assertEquals(6, reviews.size());
		assertEquals(3, reviews.get(0).getAsJsonObject().get("star").getAsInt());
		assertEquals(5, reviews.get(5).getAsJsonObject().get("star").getAsInt());

		// A second rating attempt on the same repair is refused by toast and opens nothing.
		d.findViewById(R.id.btn_comment).performClick();
		assertEquals("此报修单已经评价", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
		ApkSharedPreferences p = new ApkSharedPreferences(RuntimeEnvironment.getApplication());
		assertFalse(p.getRemarkIDList().contains("3002")); // rated orders are kept apart
	}

	@Test
	public void repairStateRulesForCancelAndRating() {
		// The no-op executor keeps every AsyncTask from running, so the details never arrive.
		// reset() restores normal execution for the rest of the test.
		ShadowPausedAsyncTask.overrideExecutor(load -> { }); // its details are still on their way
		RepairsDetailsActivity loading = Robolectric.buildActivity(RepairsDetailsActivity.class,
				new Intent().putExtra("repairid", "3001")).setup().get();
		loading.findViewById(R.id.btn_comment).performClick(); // tapped before they arrive: nothing yet
		assertNull(shadowOf(loading).getNextStartedActivity());
		ShadowPausedAsyncTask.reset();

		// Repair 3001 is being repaired: cancel is hidden and rejected if tapped, and rating is
		// refused because the repair is not finished.
		RepairsDetailsActivity d = openRepair(0, "3001"); // being repaired
		assertEquals("报修状态:报修中", text(d, R.id.txt_state));
		assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
		d.findViewById(R.id.btn_cancel).performClick(); // a tap that reaches it anyway
		assertEquals("不在审核中，无法撤销", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.btn_comment).performClick();
		assertEquals("报修未完成，不能评分", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void submitChecksEachEmptyField() {
		RepairsSumbitActivity form = Robolectric.buildActivity(RepairsSumbitActivity.class).setup().get();
		Backend.settle(() -> text(form, R.id.edit_phonenumber).length() > 0);
		EditText phone = (EditText) form.findViewById(R.id.edit_phonenumber);
		// The phone is cleared so that, once the name is given, the phone check is the next one to
		// fail.
		phone.setText("");
		// Each save shows the first failing check, in this order: name, phone, device type, order
		// number for device type 0, count, then description.
		save(form, "名字不能为空!");
		((EditText) form.findViewById(R.id.edit_name)).setText("交换机");
		save(form, "请输入手机号码");
		phone.setText("13800000000");
		save(form, "请选择设备类型!");
		form.findViewById(R.id.edit_devicetype).performClick();
		pick(0);
		save(form, "请选择订单号!");
		// Switching to third party (index 1) drops the order-number requirement, so the count
		// check comes next.
		form.findViewById(R.id.edit_devicetype).performClick();
		pick(1);
		save(form, "请选择报修数量!");
		form.findViewById(R.id.edit_count).performClick();
		pick(0);
		save(form, "问题描述不能为空");
		assertEquals("", message(alert())); // nothing was sent
	}

	@Test
	public void photoWhoseUploadFailedCanStillBeDeleted() throws Exception {
		RepairsSumbitActivity form = Robolectric.buildActivity(RepairsSumbitActivity.class).setup().get();
		GridView grid = (GridView) form.findViewById(R.id.grid_pics);
		File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
		assertTrue(empty.createNewFile());
		addPhoto(form, grid, empty);
		// An empty file fails to upload, yet its cell is kept: one photo plus the add cell gives
		// 2.
		Backend.settle(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, grid.getAdapter().getCount());
		addPhoto(form, grid, image("kept.jpg"));
		Backend.settle(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(Looper.getMainLooper()).idle();
		// A long press on cell 0, the failed photo, shows its delete icon. Deleting it leaves the
		// good photo plus the add cell, 2 again.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View delete = grid.getChildAt(0).findViewById(R.id.img_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(2, grid.getAdapter().getCount());

		// the other photo still goes with the repair
		form.findViewById(R.id.edit_devicetype).performClick();
		pick(1);
		((EditText) form.findViewById(R.id.edit_name)).setText("投影仪");
		form.findViewById(R.id.edit_count).performClick();
		pick(0);
		((EditText) form.findViewById(R.id.edit_describe)).setText("无法开机");
		form.findViewById(R.id.btn_save).performClick();
		Backend.settle(() -> "我们将在两小时内审核并安排处理您的报修单".equals(message(alert())));
		// Only the successfully uploaded photo is sent with the repair.
		assertEquals(1, lastRepair(1).getAsJsonObject("goods").getAsJsonArray("pic").size());

		// a photo gone before it is sent: the upload answers onError
		final String[] answer = new String[1];
		// Calls the uploader directly with a file that does not exist. The callback keeps
		// whichever answer arrives, so the test can require onError's failure message rather than
		// a data callback.
		HttpManager.upLoadImage(form, new File(empty.getParentFile(), "gone.jpg"), "Repair", new DataCallBack() {
			@Override
			public <T> void onDataCallback(T res) {
				answer[0] = "data " + res;
			}

			@Override
			public void onError(String errorMsg) {
				answer[0] = errorMsg;
			}
		});
		Backend.settle(() -> answer[0] != null);
		assertEquals("上传失败!", answer[0]);
	}

	// ---- helpers

	/** The list of the repairs tab at position, once its answer is shown. */
	private static ListView tabList(RepairsActivity a, int position) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// The jump is made without smooth scrolling, and idle() lets the pager attach that page's
		// fragment.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		// A FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>".
		Fragment f = a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		ListView list = (ListView) f.getView().findViewById(R.id.list_datas);
		// The test waits until every adapter item has a child view. Callers then use
		// getChildAt(row) with an adapter position, which matches only while all rows fit
		// unscrolled.
		Backend.settle(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return list;
	}

	private static int row(ListView list, String repairid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (repairid.equals(((RepairList.RepairInfo) list.getAdapter().getItem(i)).repairid)) {
				return i;
			}
		}
		// Fails the test when the list has no such repair.
		throw new AssertionError("no repair " + repairid);
	}

	private static String rowText(ListView list, int row, int id) {
		return ((android.widget.TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Opens the repairs list, taps the row and waits for its details. */
	private static RepairsDetailsActivity openRepair(int tab, String repairid) {
		RepairsActivity a = Robolectric.buildActivity(RepairsActivity.class).setup().get();
		ListView list = tabList(a, tab);
		int row = row(list, repairid);
		list.performItemClick(list.getChildAt(row), row, row);
		RepairsDetailsActivity d = (RepairsDetailsActivity) next(a).get();
		Backend.settle(() -> text(d, R.id.txt_state).length() > 0);
		return d;
	}

	/** Taps the order field, picks the line in my orders and hands the answer back to the form. */
	private static void pickOrderLine(RepairsSumbitActivity form, String detailid) {
		form.findViewById(R.id.edit_deviceno).performClick();
		// The form starts the order search for a result and marks itself in "come_from". Building
		// the search screen from that same intent reproduces what the form asked for.
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("RepairsSumbitActivity", asked.intent.getStringExtra("come_from"));
		Activity orders = Robolectric.buildActivity(
				net.jaldanix.pegasus.app.activities.order.OrderSearchActivity.class, asked.intent).setup().get();
		ExpandableListView lines = (ExpandableListView) orders.findViewById(R.id.list_datas);
		Backend.settle(() -> lines.getExpandableListAdapter() != null);
		// Opened from the repair form, the search hides its navigation. Clicking a line finishes
		// it with a result, which receiveResult then delivers back to the form.
		assertEquals(View.GONE, orders.findViewById(R.id.radio_navigation).getVisibility());
		clickLine(lines, detailid);
		assertTrue(orders.isFinishing());
		shadowOf(form).receiveResult(asked.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
	}

	/** Taps the grid's add cell, chooses the gallery in ImageGet's dialog and answers with file. */
	private static void addPhoto(RepairsSumbitActivity form, GridView grid, File file) {
		shadowOf(Looper.getMainLooper()).idle();
		// The add cell is always the last cell of the grid.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getChildAt(add), add, add);
		// Item 1 of the image-source dialog is the gallery, confirmed by the ACTION_PICK intent
		// that follows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Answers the pick as a gallery would, with the file's Uri as data.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** A real JPEG file, as a gallery would hold it. */
	private static File image(String name) throws IOException {
		// A 40x30 RGB image, left black; job33 recognises the uploaded photo by its width of 40.
		BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// ImageIO.write returns false when no JPEG writer is available, and the assertion fails
		// the test in that case.
		assertTrue(ImageIO.write(picture, "jpg", file));
		return file;
	}

	private static void save(RepairsSumbitActivity form, String toast) {
		form.findViewById(R.id.btn_save).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The member's newest repair of this type (listed first), as the backend keeps it. */
	private static JsonObject lastRepair(int type) {
		return repairs(type).get(0).getAsJsonObject();
	}

	private static JsonArray repairs(int type) {
		// Reads one page of up to 30 repairs of the given type for member 1001.
		return JsonParser.parseString(Backend.get("api/repair/list?memberid=1001&pageindex=1&pagesize=30&type=" + type))
				.getAsJsonObject().getAsJsonArray("repairlist");
	}
}
