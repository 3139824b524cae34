/*
 * openPhoto stores the callback and shows a two-choice dialog that starts the camera or the
 * gallery for a result. The caller's onActivityResult must forward here, where the request code
 * decides how the answer becomes a file path. Camera pictures and copied gallery images become
 * JPEG files in a photos folder in the app cache, named by the current time. On cancel, a missing
 * answer or a failed save, the callback is not called at all.
 */
package net.jaldanix.pegasus.company.utils_file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one photo from the camera or the gallery. The caller passes its activity results to
 * onActivityResult, and the photo arrives in IImageCallback as the path of a local file.
 */
public class ImageGet {
    /**
     * The caller's other request codes must differ from these two, because onActivityResult tells
     * the answers apart only by requestCode.
     */
    private static final int REQUEST_CAMERA = 0x31;
    private static final int REQUEST_GALLERY = 0x32;

    public interface IImageCallback {
        void onImagePath(String imgPath);
    }

    private Context mContext;
    /**
     * Set by openPhoto; until then onActivityResult does nothing.
     */
    private IImageCallback mCallback;

    public ImageGet(Context context) {
        mContext = context;
    }

    /**
     * Lets the user choose between the camera and the gallery, and starts that screen from
     * activity.
     */
    public void openPhoto(final Activity activity, IImageCallback callback) {
        mCallback = callback;
        new AlertDialog.Builder(activity)
                .setTitle("添加图片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the chosen item's index: 0 for the camera entry, 1 for the
                        // gallery.
                        if (which == 0) {
                            // No output Uri is given, so the camera app returns its picture in the
                            // result's extras instead of writing a file.
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .show();
    }

    /**
     * The camera answers with a small bitmap in the "data" extra, which is saved to a file; the
     * gallery answers with a Uri: a file Uri is used as it is, any other is copied to a file.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || mCallback == null) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            // instanceof also rejects a missing or differently typed extra, which leaves path
            // null.
            Object bitmap = extras == null ? null : extras.get("data");
            if (bitmap instanceof Bitmap) {
                path = saveBitmap((Bitmap) bitmap);
            }
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            Uri uri = data.getData();
            // A file Uri carries its own path; any other scheme is read through the
            // ContentResolver.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                path = copyUri(uri);
            }
        }
        if (path != null) {
            mCallback.onImagePath(path);
        }
    }

    private File newFile() {
        File dir = new File(mContext.getCacheDir(), "photos");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private String saveBitmap(Bitmap bitmap) {
        File file = newFile();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The image is written as JPEG at quality 90, and its path is returned after compress
            // has written to the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    private String copyUri(Uri uri) {
        File file = newFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mContext.getContentResolver().openInputStream(uri);
            // A null stream ends the copy with no path.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The copy runs in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed even when opening or copying failed partway; close skips any
            // stream that was never opened.
            close(in);
            close(out);
        }
    }

    /**
     * Closes quietly: a close failure is printed, not thrown, so it can't replace the method's
     * result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
