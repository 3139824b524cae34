/*
 * Turns any bitmap into a round image of a given square size.
 */
package net.jaldanix.pegasus.company.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片处理
 */
public class ImageManipulation {

    /**
     * 把图片缩放到 min x min 并裁成圆形
     */
    public static Bitmap createCircleImage(Bitmap source, int min) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // An opaque disc is drawn first (min 100 gives centre and radius 50), so SRC_IN keeps the
        // source only inside it; anti-aliasing softens the edge.
        canvas.drawCircle(min / 2f, min / 2f, min / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is stretched to min by min whatever its aspect ratio.
        canvas.drawBitmap(source, null, new Rect(0, 0, min, min), paint);
        return target;
    }
}
