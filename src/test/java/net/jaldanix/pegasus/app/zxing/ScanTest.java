/*
 * Robolectric tests that drive the QR scanner with made-up NV21 camera frames and then check the
 * result screen and the intents it fires. setUp grants the camera permission and registers one
 * back-facing camera. scan() builds CaptureActivity, fires the surface callbacks so the preview
 * starts, and feeds in a blank frame and then a coded frame. It returns the ScanResult intent,
 * which show() turns into a running screen for press() and shownButtons() to inspect. The last
 * test follows a scanned ERP number through the order search screen to the repair form.
 */
package net.jaldanix.pegasus.app.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.order.ErpOrderSearchActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsSumbitActivity;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	private static final int W = 640, H = 480; // the camera's default preview size

	@Before
	public void setUp() {
		// The permission is granted on the shadow application before any activity is built, so the
		// scanner's permission check already sees it granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		// The camera is registered under id 0 so that the scanner opening the camera finds this
		// back-facing entry.
		ShadowCamera.addCameraInfo(0, back);
	}

	/** An NV21 preview frame: white, with a QR code of text in it (none for null). */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds W*H luma bytes followed by W*H/2 interleaved chroma bytes, so 307200 + 153600
		// = 460800 bytes here.
		byte[] nv21 = new byte[W * H * 3 / 2];
		// A luma of 0xFF paints the whole frame white.
		Arrays.fill(nv21, 0, W * H, (byte) 0xFF);
		// Chroma at 0x80 is neutral, so the frame carries no colour.
		Arrays.fill(nv21, W * H, nv21.length, (byte) 0x80);
		if (text != null) {
			// The matrix is 300 by 300 including its quiet zone, and set bits are the dark
			// modules.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (code.get(x, y)) {
						// The offsets centre the code: (640-300)/2 = 170 and (480-300)/2 = 90. For
						// example, module (0,0) lands at byte 90*640+170 = 57770, and a luma of 0
						// makes it black.
						nv21[(y + 90) * W + x + 170] = 0;
					}
				}
			}
		}
		return nv21;
	}

	/** Opens the scanner, shows the camera an empty frame and then a code; returns what it started. */
	private static Intent scan(String text) throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// The loop runs over a copy, so a callback that adds or removes callbacks during
		// surfaceCreated cannot disturb the iteration.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		ShadowCamera camera = shadowOf(capture.camera);
		assertTrue(camera.isPreviewing());
		// The blank frame must start nothing, which shows that only a decoded code triggers the
		// result screen.
		camera.invokePreviewCallback(frame(null));
		assertNull(shadowOf(capture).getNextStartedActivity());
		camera.invokePreviewCallback(frame(text));
		// Once a code is decoded, the scanner must both finish and release the camera before the
		// result intent is read.
		assertTrue(capture.isFinishing());
		assertTrue(camera.isReleased());
		Intent started = shadowOf(capture).getNextStartedActivity();
		assertEquals(ScanResult.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private static ScanResult show(String text) throws Exception {
		return Robolectric.buildActivity(ScanResult.class, scan(text)).setup().get();
	}

	private static String text(ScanResult screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks button index of the result screen (checking its label) and returns the intent it fired. */
	private static Intent press(ScanResult screen, int index, String label) {
		TextView button = (TextView) ((ViewGroup) screen.findViewById(R.id.result_button_view)).getChildAt(index);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(label, button.getText().toString());
		button.performClick();
		// getNextStartedActivity consumes the intent, so each press sees only the activity it
		// started itself.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static int shownButtons(ScanResult screen) {
		ViewGroup buttons = (ViewGroup) screen.findViewById(R.id.result_button_view);
		int n = 0;
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// Only VISIBLE children count, so both GONE and INVISIBLE buttons are left out.
			n += buttons.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	@Test
	public void scannedLinkIsShownAndOpened() throws Exception {
		ScanResult screen = show("https://example.com/pegasus?id=7");
		assertEquals("内容：https://example.com/pegasus?id=7", text(screen, R.id.tvResult));
		assertEquals("格式：QR_CODE", text(screen, R.id.tvFormat));
		assertEquals("类型：URI", text(screen, R.id.tvType));
		assertNotNull(((ImageView) screen.findViewById(R.id.ivBarcode)).getDrawable());
		assertEquals(1, shownButtons(screen));
		Intent open = press(screen, 0, "打开链接");
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("https://example.com/pegasus?id=7"), open.getData());
	}

	@Test
	public void handlerFollowsTheParsedType() throws Exception {
		ScanResult tel = show("tel:13800138000");
		assertEquals("类型：TEL", text(tel, R.id.tvType));
		// A TEL result offers two actions, dial and add contact, while a URI or plain text offers
		// one.
		assertEquals(2, shownButtons(tel));
		Intent dial = press(tel, 0, "拨打电话");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13800138000"), dial.getData());
		Intent contact = press(tel, 1, "添加联系人");
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		assertEquals("13800138000", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		ScanResult plain = show("Pegasus service manual");
		assertEquals("类型：TEXT", text(plain, R.id.tvType));
		assertEquals(1, shownButtons(plain));
		Intent search = press(plain, 0, "网页搜索");
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		// Uri.encode turns the spaces into %20, so the search URL must end with the encoded query.
		assertTrue(search.getDataString().endsWith(Uri.encode("Pegasus service manual")));
	}

	@Test
	public void scannedErpNumberOpensItsOrderWhoseLineStartsARepair() throws Exception {
		Backend.start();
		ApkSharedPreferences member = new ApkSharedPreferences(RuntimeEnvironment.getApplication());
		member.setUserID("1001");
		member.setRole(0);
		ScanResult screen = show("CK20240215002");
		// For an ERP number the result screen closes itself and forwards to the order search
		// instead of showing buttons.
		assertTrue(screen.isFinishing());
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ErpOrderSearchActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("CK20240215002", open.getStringExtra("erpOrderId"));

		ErpOrderSearchActivity orders = Robolectric.buildActivity(ErpOrderSearchActivity.class, open).setup().get();
		ExpandableListView list = (ExpandableListView) orders.findViewById(R.id.list_datas);
		// More than one row means the group row is shown together with at least one of its child
		// lines, so there is a line to click.
		Backend.settle(() -> list.getExpandableListAdapter() != null && list.getCount() > 1);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		// The packed position of group 0, child 0 is mapped to a row in the flattened list, for
		// example row 1 when group 0 sits on row 0 and is expanded.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		// getChildAt counts from the first visible row, so the flat position is shifted by
		// getFirstVisiblePosition.
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
		Intent repair = shadowOf(orders).getNextStartedActivity();
		assertEquals(RepairsSumbitActivity.class.getName(), repair.getComponent().getClassName());
		assertEquals("SO202402150002", repair.getStringExtra("orderid"));
		assertEquals("D20001", repair.getStringExtra("detailid"));
	}
}
