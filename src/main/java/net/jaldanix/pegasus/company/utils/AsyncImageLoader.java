/*
 * Loads bitmaps by URL through three levels: an in-memory map of weak references, a file cache
 * read and written by ImageSaveRead, and a download over HttpURLConnection. Downloads run on a
 * single background thread, one at a time, and successful results are written to both caches
 * before the callback is posted back through a Handler. The loader must be constructed on a thread
 * with a Looper, normally the main thread, because the Handler binds to it. A separate
 * soft-reference cache holds default avatar drawables by resource id.
 */
package net.jaldanix.pegasus.company.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jaldanix.pegasus.utility.ImageSaveRead;

public class AsyncImageLoader {
    // 用于缓存已经下载的Bitmap对象
    public Map<String, WeakReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, WeakReference<Bitmap>>());
    // 用于缓存系统默认的头像 不需要每次都重新读取;所以缓存下来
    public Map<Integer, SoftReference<Drawable>> imageDefaultCache = new HashMap<Integer, SoftReference<Drawable>>();
    // 线程池
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the loader; every posted callback runs there.
     */
    private final Handler handler = new Handler();

    public AsyncImageLoader() {
    }

    /**
     * 异步读取头像 1 读缓存 2 读缓存文件 3 读取服务器
     */
    public Bitmap loadBitmapByServer(final Context context,
                                     final String imageUrl, final ImageCallback callback, boolean isLoadFromNet) {
        // A null URL returns null at once and the callback is never called.
        if (imageUrl == null)
            return null;
        // 从缓存中来找对应的bitmap 如果找到就返回
        if (imageCache.containsKey(imageUrl)) {
            final WeakReference<Bitmap> cachedReference = imageCache.get(imageUrl);
            // A weak reference is cleared once nothing else holds the bitmap, so an entry whose
            // reference is cleared falls through to the file cache.
            if (cachedReference.get() != null) {
                // On a memory hit the bitmap is returned directly and the callback is also posted,
                // so it runs later on the Handler's thread and reads the reference again at that
                // time.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.imageLoaded(cachedReference.get());
                    }
                });
                Log.d("imageloader", "mem");
                return cachedReference.get();
            }
        }
        // 从缓存文件中获取bitmap
        Bitmap localBitmap = ImageSaveRead.getImage(context, imageUrl);
        // 如果获取到就返回bitmap
        if (localBitmap != null) {
            // On a file hit the bitmap is put back into memory and the callback is called
            // synchronously on the caller's thread, not posted.
            imageCache.put(imageUrl, new WeakReference<Bitmap>(localBitmap));
            if (callback != null)
                callback.imageLoaded(localBitmap);
            Log.d("imageloader", "local");
            return localBitmap;
        } else {
            // 从服务器上下载再缓存到内存和本地;
            if (isLoadFromNet)
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (imageUrl == null)
                                return;

                            final Bitmap remoteBitmap = loadRmoteImage(imageUrl);

                            // A failed download still posts the callback, with null, so callers
                            // can stop waiting; nothing is cached in that case.
                            if (remoteBitmap == null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null)
                                            callback.imageLoaded(remoteBitmap);
                                    }
                                });
                                return;
                            }

                            // Both caches are filled on the worker thread before the success
                            // callback is posted.
                            imageCache.put(imageUrl, new WeakReference<Bitmap>(remoteBitmap));
                            ImageSaveRead.saveImage(context, imageUrl, remoteBitmap);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.imageLoaded(remoteBitmap);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
        }
        // Reached on every miss in both caches: any result arrives only through the callback, and
        // when isLoadFromNet is false nothing was submitted and no callback follows.
        return null;
    }

    /**
     * Returns null for a malformed URL, an I/O error, or bytes that BitmapFactory cannot decode.
     */
    private Bitmap loadRmoteImage(String imgUrl) {
        URL fileURL = null;
        Bitmap bitmap = null;
        try {
            fileURL = new URL(imgUrl);
        } catch (MalformedURLException err) {
            err.printStackTrace();
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileURL
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // 没有Content-Length(如分块传输)时为-1, 这时读到流结束
            int length = conn.getContentLength() == -1 ? Integer.MAX_VALUE : conn.getContentLength();

            if (length != -1) {
                ByteArrayOutputStream imgData = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                int readLen = 0;
                int destPos = 0;

                // Reads at most 512 bytes per call and never past the declared length; e.g. a
                // length of 1000 reads 512 then 488 and stops. With no declared length the loop
                // ends when read returns -1 at end of stream.
                while (destPos < length
                        && (readLen = is.read(buffer, 0, Math.min(buffer.length, length - destPos))) > 0) {
                    imgData.write(buffer, 0, readLen);
                    destPos += readLen;
                }

                byte[] imgBytes = imgData.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            }
            is.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * 获取系统默认的头像
     */
    public Drawable loadDefualtAvatar(Context context, int id) {
        // Returns the cached drawable while its soft reference is alive; otherwise loads the
        // resource again and replaces the entry. This map is a plain HashMap, unlike the
        // synchronized imageCache.
        Drawable drawable;
        if (imageDefaultCache.containsKey(id)) {
            if (imageDefaultCache.get(id).get() != null) {
                drawable = imageDefaultCache.get(id).get();
                return drawable;
            }
        }
        imageDefaultCache.remove(id);
        imageDefaultCache.put(id, new SoftReference<Drawable>(context
                .getResources().getDrawable(id)));
        drawable = imageDefaultCache.get(id).get();
        return drawable;
    }

    /**
     * Receives the loaded bitmap, or null when a download failed.
     */
    public interface ImageCallback {
        void imageLoaded(Bitmap imageBitmap);
    }

    /**
     * 异步读取图片 1 读缓存 2 读缓存文件 3 读取服务器
     */
    public Bitmap loadBitmapByServer(final Context context,
                                     final String imageUrl, final ImageCallback callback) {
        // Same lookup order as the four-argument overload, but a miss in both caches always starts
        // a download and nothing is logged.
        if (imageUrl == null)
            return null;
        // 从缓存中来找对应的bitmap 如果找到就返回
        if (imageCache.containsKey(imageUrl)) {
            final WeakReference<Bitmap> cachedReference = imageCache.get(imageUrl);
            if (cachedReference.get() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.imageLoaded(cachedReference.get());

                    }
                });
                return cachedReference.get();
            }
        }
        // 从缓存文件中获取bitmap
        Bitmap localBitmap = ImageSaveRead.getImage(context, imageUrl);

        // 如果获取到就返回bitmap
        if (localBitmap != null) {
            imageCache.put(imageUrl, new WeakReference<Bitmap>(localBitmap));
            if (callback != null)
                callback.imageLoaded(localBitmap);
            return localBitmap;
        } else {
            // 从服务器上下载再缓存到内存和本地;
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (imageUrl == null)
                            return;

                        final Bitmap remoteBitmap = loadRmoteImage(imageUrl);

                        if (remoteBitmap == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.imageLoaded(remoteBitmap);
                                }
                            });
                            return;
                        }

                        imageCache.put(imageUrl, new WeakReference<Bitmap>(
                                remoteBitmap));
                        ImageSaveRead.saveImage(context, imageUrl, remoteBitmap);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.imageLoaded(remoteBitmap);
                                }
                            }
                        });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        return null;
    }
}
