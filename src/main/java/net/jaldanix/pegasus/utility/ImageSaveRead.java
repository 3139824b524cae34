package net.jaldanix.pegasus.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files kept in the app's cache folder, named after the image name or URL they were saved
 * under.
 */
public class ImageSaveRead {

    private static File getDir(Context context) {
        return new File(context.getCacheDir(), "images");
    }

    private static File getFile(Context context, String name) {
        File dir = getDir(context);
        dir.mkdirs();
        return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * Saves the bitmap (PNG for a .png name, JPEG otherwise) and returns the file's path, or null
     * when it can't be written. The file appears whole: a reader on another thread never sees it
     * half written.
     */
    public static String saveImage(Context context, String name, Bitmap bitmap) {
        File file = getFile(context, name);
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File part = new File(file.getPath() + ".part");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(part);
            bitmap.compress(format, 100, out);
            out.flush();
            return part.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes every image saved here.
     */
    public static void clear(Context context) {
        File[] files = getDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The bitmap saved under this name, or null when there is none.
     */
    public static Bitmap getImage(Context context, String name) {
        File file = getFile(context, name);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
