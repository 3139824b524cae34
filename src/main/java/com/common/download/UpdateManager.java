/*
 * Downloads an APK in the background and passes it to the package installer. getInstance keeps one
 * shared object but replaces its context on every call. update shows a progress dialog only when
 * that context is an Activity, then starts a thread that runs download. download posts
 * percentages, and update posts the finished file or null, to a handler on the main looper. That
 * posted step dismisses the dialog, then either shows a failure toast or calls install.
 */
package com.common.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new build from the given URL, showing its progress, then hands the file to the
 * package installer.
 */
public class UpdateManager {

    private static UpdateManager mInstance;

    private Context mContext;
    /**
     * Bound to the main looper, so runnables posted from the download thread can safely touch the
     * dialog and show toasts on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mDialog;

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static UpdateManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UpdateManager(context);
        }
        // The context is replaced even when the instance already exists, so each caller's own
        // context is used for the dialog, the files directory and the install intent.
        mInstance.mContext = context;
        return mInstance;
    }

    public void update(final String url) {
        // Only an Activity can host a dialog. With any other context no dialog is created, and the
        // download runs with no visible progress.
        if (mContext instanceof Activity) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("正在下载新版本...");
            mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog.setCancelable(false);
            mDialog.show();
        }
        // Captured per call, so this download keeps using its own context even if getInstance
        // swaps mContext before the thread finishes.
        final Context context = mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(context, url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers non-Activity callers, which never created a
                        // dialog.
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        if (file == null) {
                            Toast.makeText(context, "下载失败!", Toast.LENGTH_SHORT).show();
                        } else {
                            install(context, file);
                        }
                    }
                });
            }
        }).start();
    }

    private File download(Context context, String url) {
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(dir, name == null || !name.endsWith(".apk") ? "update.apk" : name);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as failure: the null result leads to the failure
            // toast.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            // getContentLength is -1 when the server sends no length; the length > 0 check below
            // then skips all progress updates.
            final int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            int total = 0;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                total += read;
                if (length > 0) {
                    // The long multiply keeps total * 100 from overflowing int on files over about
                    // 21 MB. For example, total 4096 of length 16384 gives 409600 / 16384 = 25.
                    final int percent = (int) (total * 100L / length);
                    // One progress post per buffer read, each carrying its own final copy of the
                    // percentage.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null) {
                                mDialog.setProgress(percent);
                            }
                        }
                    });
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            return file;
        } catch (Exception e) {
            // Any I/O or URL error ends in null, which update turns into the failure toast.
            e.printStackTrace();
            return null;
        }
    }

    private void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the stored context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
