/*
 * Shows the back camera's preview and decodes its frames with ZXing until one holds a code. It
 * then passes a thumbnail and the result to UIHelper.ShowScanResult and finishes. The camera is
 * opened in onResume when permitted and released in onPause. The preview starts only when both the
 * camera and the surface exist: whichever of openCamera and surfaceCreated comes second starts it.
 * A one-shot callback is re-armed after each frame that holds no code, so frames are decoded one
 * at a time.
 */
package net.jaldanix.pegasus.app.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.utility.UIHelper;

/**
 * Scans with the back camera: each preview frame is decoded until one holds a code, which is
 * handed to ScanResult.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_CAMERA = 1;

	Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set and cleared by the surface callbacks; openCamera reads it to decide whether the preview
	 * can start yet.
	 */
	private boolean hasSurface;
	/**
	 * The preview size read in openCamera; onPreviewFrame needs it to interpret the raw frame
	 * bytes.
	 */
	private int previewWidth;
	private int previewHeight;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		if (!cameraPermitted()) {
			// Reached only on API 23 and up, since cameraPermitted is always true below 23.
			requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cameraPermitted()) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// When granted, the onResume that follows the permission dialog opens the camera.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private boolean cameraPermitted() {
		return Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	private void openCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int id = -1;
		// Stops at the first back-facing camera, so info still holds that camera's data when its
		// orientation is used below.
		for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				id = i;
			}
		}
		try {
			// Camera.open throws a RuntimeException when the camera is in use or unavailable; that
			// case joins the no-back-camera case.
			camera = id < 0 ? null : Camera.open(id);
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
		// getRotation returns 0 to 3, hence the times 90. For a back sensor mounted at 90,
		// portrait (0) gives 90 and landscape (90) gives 0.
		camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// The preview size is read after any focus change, from the same parameters object.
		Camera.Size size = parameters.getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// If the surface is not ready yet, surfaceCreated starts the preview later.
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Only the next frame is delivered; onPreviewFrame re-arms the callback itself when that
		// frame holds no code.
		camera.setOneShotPreviewCallback(this);
		camera.startPreview();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame is delivered for
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Frames come in the default NV21 format, whose first width * height bytes are the luminance.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The whole frame is used as the scan area, unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
				0, 0, previewWidth, previewHeight, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// decodeWithState keeps its setup across calls; reset clears the per-frame state after
			// each attempt, success or not.
			reader.reset();
		}
		if (result == null) {
			// No code in this frame, so the next one is requested.
			cam.setOneShotPreviewCallback(this);
			return;
		}
		// Released before the hand-off, so no further frames arrive while the result screen opens.
		closeCamera();
		// A small grey picture of the frame: the bitmap travels inside the intent.
		int w = source.getThumbnailWidth();
		int h = source.getThumbnailHeight();
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), 0, w, w, h, Bitmap.Config.ARGB_8888);
		// Scaled to 240 px wide, keeping the aspect ratio with integer division: a 640 × 360
		// thumbnail becomes 240 × 135.
		barcode = Bitmap.createScaledBitmap(barcode, 240, 240 * h / w, false);
		UIHelper.ShowScanResult(this, barcode, result.getText(), result.getRawBytes(),
				result.getBarcodeFormat(), result.getTimestamp());
		finish();
	}
}
