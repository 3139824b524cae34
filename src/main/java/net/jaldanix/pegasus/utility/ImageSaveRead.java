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

    private static File getFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * Saves the bitmap (PNG for a .png name, JPEG otherwise) and returns the file's path, or null
     * when it can't be written.
     */
    public static String saveImage(Context context, String name, Bitmap bitmap) {
        File file = getFile(context, name);
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            return file.getAbsolutePath();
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
