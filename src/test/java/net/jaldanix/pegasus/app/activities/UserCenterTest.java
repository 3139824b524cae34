/*
 * Robolectric tests for the user centre and the screens it opens: profile editing, avatar change,
 * cache clearing, logout, update download, help and about pages, feedback and customer-service
 * calls. Every test except the customer-service one starts from userCentre. userCentre logs in
 * through the real login flow, opens the user centre from the home tab and waits for the profile
 * before returning it. Screens are reached with AccountSteps' click and next, background results
 * are awaited with Backend.settle, and saved data is checked by reading it back from the backend
 * directly.
 */
package net.jaldanix.pegasus.app.activities;

import static net.jaldanix.pegasus.app.activities.AccountSteps.PHONE;
import static net.jaldanix.pegasus.app.activities.AccountSteps.PWD;
import static net.jaldanix.pegasus.app.activities.AccountSteps.click;
import static net.jaldanix.pegasus.app.activities.AccountSteps.clickAndWaitToast;
import static net.jaldanix.pegasus.app.activities.AccountSteps.idle;
import static net.jaldanix.pegasus.app.activities.AccountSteps.login;
import static net.jaldanix.pegasus.app.activities.AccountSteps.next;
import static net.jaldanix.pegasus.app.activities.AccountSteps.started;
import static net.jaldanix.pegasus.app.activities.AccountSteps.text;
import static net.jaldanix.pegasus.app.activities.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.about.AboutUSActivity;
import net.jaldanix.pegasus.app.activities.about.ConcactActivity;
import net.jaldanix.pegasus.app.activities.about.HelpActivity;
import net.jaldanix.pegasus.app.activities.about.OpinionFeekbackActivity;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.booking.BookServiceHistoryActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsActivity;
import net.jaldanix.pegasus.app.activities.usercenter.EditProfileActivity;
import net.jaldanix.pegasus.app.activities.usercenter.MyFavoriteActivity;
import net.jaldanix.pegasus.app.activities.usercenter.UserCenterIndexActivity;
import net.jaldanix.pegasus.app.zxing.CaptureActivity;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.VersionManager;
import net.jaldanix.pegasus.utility.ImageSaveRead;

/** Jobs 8-15: the user centre and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Before
	public void setUp() {
		// Runs before every test; the login, profile, feedback, version and page requests below
		// all go through this backend.
		Backend.start();
	}

	/** Logs the seeded member in and opens the user centre from the home tab, as a user does. */
	private static UserCenterIndexActivity userCentre() {
		// login drives the login screen with the seeded phone number and password and returns the
		// toast it shows; nothing else runs unless that toast reports success.
		assertEquals("登录成功!", login(PHONE, PWD));
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, R.id.tab4);
		final UserCenterIndexActivity uc = next(home, UserCenterIndexActivity.class);
		// The login label gains a line break once the profile has loaded, giving name then
		// company, so settle waits for that break.
		Backend.settle(() -> text(uc, R.id.txt_login).contains("\n"));
		return uc;
	}

	@Test
	public void job8_userCentreShowsProfileVersionButtonsAndTabs() throws Exception {
		UserCenterIndexActivity uc = userCentre();
		assertEquals("张伟\n华东精密制造有限公司", text(uc, R.id.txt_login));
		String installed = uc.getPackageManager().getPackageInfo(uc.getPackageName(), 0).versionName;
		// The expected label is built from the installed package's versionName rather than a fixed
		// string.
		assertEquals("当前版本V" + installed, text(uc, R.id.btn_version));
		assertTrue(((RadioButton) uc.findViewById(R.id.tab4)).isChecked());

		// ids and screens are parallel arrays: each click must start the class at the same index,
		// for example index 1, my bookings, opens the booking history.
		int[] ids = {R.id.btn_myfavorite, R.id.btn_mybook, R.id.btnScan, R.id.tab1, R.id.tab2, R.id.tab3};
		Class<?>[] screens = {MyFavoriteActivity.class, BookServiceHistoryActivity.class, CaptureActivity.class,
				MainActivity.class, OrderSearchActivity.class, RepairsActivity.class};
		for (int i = 0; i < ids.length; i++) {
			click(uc, ids[i]);
			assertEquals(screens[i].getName(), started(uc));
		}
	}

	@Test
	public void job9_editProfileSavesToServer() {
		UserCenterIndexActivity uc = userCentre();
		click(uc, R.id.btn_edit);
		final EditProfileActivity edit = next(uc, EditProfileActivity.class);
		// The edit form is filled asynchronously, so settle waits for a name before any field is
		// read; the phone number is the login name and stays disabled.
		Backend.settle(() -> text(edit, R.id.edit_name).length() > 0);
		assertEquals(PHONE, text(edit, R.id.edit_phonenumber));
		assertFalse(edit.findViewById(R.id.edit_phonenumber).isEnabled());
		assertEquals("zhangwei@example.com", text(edit, R.id.edit_email));

		type(edit, R.id.edit_email, "zhangwei@example.com.cn");
		type(edit, R.id.edit_company, "华东精密仪器有限公司");
		type(edit, R.id.edit_address, "上海市徐汇区漕溪路1号");
		assertEquals("修改成功", clickAndWaitToast(edit, R.id.btn_save));
		assertTrue(edit.isFinishing());
		// The saved profile is read back from the backend by member id, and the name, which was
		// never retyped, must be unchanged.
		JsonObject info = JsonParser.parseString(Backend.get("api/user/get?memberid=1001")).getAsJsonObject();
		assertEquals("zhangwei@example.com.cn", info.get("email").getAsString());
		assertEquals("华东精密仪器有限公司", info.get("corp").getAsString());
		assertEquals("上海市徐汇区漕溪路1号", info.get("address").getAsString());
		assertEquals("张伟", info.get("name").getAsString());
	}

	@Test
	public void job10_changeAvatarPickCropUploadAndShow() {
		UserCenterIndexActivity uc = userCentre();
		click(uc, R.id.img_avatar);
		// The avatar tap starts a chooser for a result, and Robolectric does not return results on
		// its own, so the picked image's URI is delivered by hand.
		ShadowActivity.IntentForResult pick = shadowOf(uc).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(uc).receiveResult(pick.intent, Activity.RESULT_OK, picked);

		// The crop request must carry the same URI that was picked.
		ShadowActivity.IntentForResult crop = shadowOf(uc).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked.getData(), crop.intent.getData());
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// Toasts are reset so that the settle below waits for the upload's toast, not the earlier
		// login toast.
		ShadowToast.reset();
		shadowOf(uc).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Backend.settle(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		// Exactly one file must exist in the cache's images folder after the 300-pixel crop is
		// received.
		assertEquals(1, new File(uc.getCacheDir(), "images").list().length);

		// the uploaded file is now the head image; the user centre shows it round when opened again
		String head = new ApkSharedPreferences(uc).getHeadImage();
		// After the upload the preference holds a server file name starting with HeadImage; head
		// is passed as the failure message so the actual value shows.
		assertTrue(head, head.startsWith("HeadImage"));
		final ImageView avatar = (ImageView) Robolectric.buildActivity(UserCenterIndexActivity.class).setup().get()
				.findViewById(R.id.img_avatar);
		// A freshly built user centre loads the avatar; the crop was 300 pixels wide, yet the
		// shown bitmap must be 100 wide.
		Backend.settle(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 100);
	}

	@Test
	public void clearCacheEmptiesSavedImagesAndTheLoadersCaches() throws Exception {
		UserCenterIndexActivity uc = userCentre();
		// One saved image, plus one entry under key a in each of the image loader's memory and
		// disk caches, gives the clear-cache button something to remove.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ImageSaveRead.saveImage(uc, "a.png", bitmap);
		ImageLoader loader = ImageLoader.getInstance();
		loader.getMemoryCache().put("a", bitmap);
		loader.getDiskCache().save("a", bitmap);
		// On this screen btn_findpwd is the clear-cache button; the toast and all three emptied
		// stores are checked right after the click, with no waiting.
		click(uc, R.id.btn_findpwd);
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(uc.getCacheDir(), "images").list().length);
		assertNull(loader.getMemoryCache().get("a"));
		assertFalse(loader.getDiskCache().get("a").exists());
	}

	@Test
	public void job11_logOutThenLoginLabelOpensLogin() {
		UserCenterIndexActivity uc = userCentre();
		// Logout shows its toast, resets the label and clears the stored user id; a second tap
		// finds no user and only reports already logged out.
		click(uc, R.id.btn_quit);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals("登陆/注册", text(uc, R.id.txt_login));
		assertEquals("", new ApkSharedPreferences(uc).getUserID());
		click(uc, R.id.btn_quit);
		assertEquals("已经注销", ShadowToast.getTextOfLatestToast());

		// Logged out, the label, feedback and avatar each open LoginActivity instead of their
		// usual screens.
		click(uc, R.id.txt_login);
		assertEquals(LoginActivity.class.getName(), started(uc));
		click(uc, R.id.btn_opinionfeedback);
		assertEquals(LoginActivity.class.getName(), started(uc));
		click(uc, R.id.img_avatar);
		assertEquals(LoginActivity.class.getName(), started(uc));
	}

	@Test
	public void job12_newerServerVersionIsDownloadedAndHandedToInstaller() throws Exception {
		UserCenterIndexActivity uc = userCentre();
		JsonObject version = JsonParser.parseString(Backend.get("api/media/version?os=0")).getAsJsonObject();
		// Precondition: the backend's version code must be above the installed one, so that the
		// check offers an update.
		assertTrue(VersionManager.getVersionCode(uc) < version.get("code").getAsInt());

		click(uc, R.id.btn_checkupdate);
		// The download runs in the background and the installer intent is found on the
		// application's shadow, so settle polls it until an intent appears.
		Backend.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("pegasus-1.1.apk", apk.getName());
		// An APK is a zip archive, so the downloaded file's first two bytes must be the zip
		// signature letters PK.
		byte[] head = new byte[2];
		try (java.io.FileInputStream in = new java.io.FileInputStream(apk)) {
			assertEquals(2, in.read(head));
		}
		assertEquals("PK", new String(head, "US-ASCII"));
	}

	@Test
	public void job13_helpAndAboutShowTheirServerPages() {
		UserCenterIndexActivity uc = userCentre();
		click(uc, R.id.btn_help);
		// Help and about each load a fixed page id, and assertPage compares the WebView's data
		// with that page's Content.
		assertPage(next(uc, HelpActivity.class), "1000226");
		click(uc, R.id.btn_aboutus);
		assertPage(next(uc, AboutUSActivity.class), "1000225");
	}

	private static void assertPage(Activity screen, String id) {
		final WebView web = (WebView) screen.findViewById(R.id.webview_data);
		// The WebView receives loadDataWithBaseURL only once the page has arrived, so settle waits
		// until the shadow records that call.
		Backend.settle(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The expected HTML is the Content field of the first list entry for the same page id,
		// fetched from the backend.
		String content = JsonParser.parseString(Backend.get("service/getshowpage?id=" + id)).getAsJsonObject()
				.getAsJsonArray("list").get(0).getAsJsonObject().get("Content").getAsString();
		assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void job14_feedbackShowsEarlierRepliesAndSends() {
		UserCenterIndexActivity uc = userCentre();
		click(uc, R.id.btn_opinionfeedback);
		OpinionFeekbackActivity feedback = next(uc, OpinionFeekbackActivity.class);
		final ListView list = (ListView) feedback.findViewById(R.id.list_datas);
		// Earlier feedback arrives asynchronously; the seeded member has exactly one entry, and it
		// has been answered.
		Backend.settle(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("希望增加电子发票下载功能", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
		assertEquals("星海回复:感谢建议，我们会在后续版本中加入。", ((TextView) row.findViewById(R.id.txt_reply)).getText().toString());
		assertEquals("2024-02-11 09:30:00", ((TextView) row.findViewById(R.id.txt_replytime)).getText().toString());

		// The text is typed with padding spaces, and the backend check below requires the stored
		// Content to be trimmed.
		type(feedback, R.id.edit_describe, "  扫码报修很方便  ");
		assertEquals("提交成功,谢谢您的支持!", clickAndWaitToast(feedback, R.id.btn_save));
		assertTrue(feedback.isFinishing());
		assertTrue(Backend.get("api/mas/list?memberid=1001").contains("\"Content\":\"扫码报修很方便\""));

		click(uc, R.id.btn_opinionfeedback); // the new, unanswered one in a row the answered one used
		feedback = next(uc, OpinionFeekbackActivity.class);
		final ListView again = (ListView) feedback.findViewById(R.id.list_datas);
		Backend.settle(() -> again.getAdapter() != null);
		// Row 1's view, the answered entry, is passed as convertView for row 0, so the adapter
		// must blank the reused reply and reply time rather than keep the old ones.
		row = again.getAdapter().getView(0, again.getAdapter().getView(1, null, again), again);
		assertEquals("扫码报修很方便", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.txt_reply)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.txt_replytime)).getText().toString());
	}

	@Test
	public void job15_contactCustomerServiceConfirmsThenCalls() {
		// No login is needed: the contact screen is opened straight from the home screen.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, R.id.btn_contact);
		ConcactActivity contact = next(home, ConcactActivity.class);
		final ListView list = (ListView) contact.findViewById(R.id.list_datas);
		Backend.settle(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("售后服务", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("02100000002", ((TextView) row.findViewById(R.id.txt_phone)).getText().toString());

		list.performItemClick(row, 1, 1);
		// In this dialog the positive button only closes it and starts nothing; the negative
		// button, used next, places the ACTION_CALL.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您是否需要联系售后服务:\n02100000002", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertNull(shadowOf(contact).getNextStartedActivity());

		list.performItemClick(row, 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02100000002", call.getDataString());
	}

	@Test
	public void emptyProfileFieldsAndFeedbackAreRefusedBeforeAnyRequest() {
		UserCenterIndexActivity uc = userCentre();
		click(uc, R.id.btn_edit);
		final EditProfileActivity edit = next(uc, EditProfileActivity.class);
		Backend.settle(() -> text(edit, R.id.edit_name).length() > 0);
		// Each refused save shows its own toast and leaves the form open: an empty name is checked
		// first, then an email with no top-level domain.
		type(edit, R.id.edit_name, "");
		click(edit, R.id.btn_save);
		assertEquals("用户名字不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edit_name, "张伟");
		type(edit, R.id.edit_email, "zhangwei@example");
		click(edit, R.id.btn_save);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// Dialogs are cleared first, so any dialog seen after the feedback save could only come
		// from a request that save started.
		ShadowDialog.reset();
		click(uc, R.id.btn_opinionfeedback);
		OpinionFeekbackActivity feedback = next(uc, OpinionFeekbackActivity.class);
		// Whitespace-only content counts as empty, so the save is refused with a toast and no
		// request dialog appears.
		type(feedback, R.id.edit_describe, "   ");
		click(feedback, R.id.btn_save);
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		assertNull("no request was started", ShadowDialog.getLatestDialog());
	}
}
