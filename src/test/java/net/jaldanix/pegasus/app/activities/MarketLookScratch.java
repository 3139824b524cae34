package net.jaldanix.pegasus.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.booking.BookServiceActivity;
import net.jaldanix.pegasus.app.activities.market.MarketActivity;
import net.jaldanix.pegasus.app.activities.product.ProductSolutionActivity;
import net.jaldanix.pegasus.app.activities.service.ServiceActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketLookScratch {
	@Test
	public void look() throws Exception {
		Backend.start();
		ServiceMarketSteps.logIn(RuntimeEnvironment.getApplication(), 0);
		png(Robolectric.buildActivity(ServiceActivity.class).setup().get(), "service.png");
		png(Robolectric.buildActivity(BookServiceActivity.class).setup().get(), "book.png");
		png(Robolectric.buildActivity(MarketActivity.class).setup().get(), "market.png");
		png(Robolectric.buildActivity(ProductSolutionActivity.class).setup().get(), "solution.png");
	}

	private static void png(Activity a, String name) throws Exception {
		for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); }
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("/tmp/mk", name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
