/*
 * Takes the app through two cold starts against the local test backend that Backend starts, and
 * prints what each screen shows. The first start goes from the launcher activity past the splash
 * delay to the guide. It jumps to the guide's last page, taps its start button, and waits on the
 * home screen until the banner ads have arrived and the first banner image has finished loading.
 * It then lists the banners and saves the window as a PNG. The second start follows after that tap
 * has cleared the first-use flag.
 */
package net.jaldanix.pegasus.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import net.jaldanix.pegasus.company.models.Advertisement;

/**
 * Starts the app as a launcher would (README: mvn -q test -Dtest=Launch) and prints each screen
 * it reaches. Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Starts the backend or restores its seeded data, so the ads come from a known state.
		Backend.start();
		System.out.println("== first start");
		Activity guide = launch();
		show(guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// false jumps straight to the last page with no scroll animation; the idle below lets the
		// page's view and button appear.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		show(guide);
		System.out.println("-- tap 立即体验");
		// The button's handler clears the first-use flag, starts MainActivity and finishes the
		// guide.
		guide.findViewById(R.id.btn_start).performClick();
		final MainActivity home = (MainActivity) next(guide);
		// Waits for three things: the ads are parsed, a banner view is in the pager, and no image
		// load is still registered for the first banner's ImageView.
		Backend.settle(() -> !home.ads.isEmpty() && home.adPager.getChildCount() > 0
				&& ImageLoader.getInstance().getLoadingUriForView(
						(ImageView) home.adPager.getChildAt(0).findViewById(R.id.ivImage)) == null);
		show(home);
		for (Advertisement ad : home.ads) {
			System.out.println("   banner: " + ad.ImageUrl + " -> " + ad.Link);
		}
		png(home, "home.png");

		System.out.println("== second start");
		show(launch());
	}

	/** Starts the MAIN/LAUNCHER activity, lets the splash time pass and returns the next screen. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Resolves the launcher entry from the manifest instead of naming the splash class.
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		Activity splash = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		show(splash);
		// Advances the main looper's clock by two seconds, so delayed work posted by the splash
		// runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(splash);
	}

	/** Creates and shows the activity that {@code from} started last. */
	public static Activity next(Activity from) throws Exception {
		// Takes the intent Robolectric recorded for the last startActivity call, and builds that
		// activity class from the intent's component name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void show(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts(activity));
	}

	/** Texts of the text views that are on screen, top to bottom. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or off-screen view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// The order follows the view tree depth first: a view's own text, then its children by
		// index.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void png(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must already be laid out, because the bitmap takes the decor view's current
		// size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// test-classes lies in the build folder (target/ by default)
		File dir = new File(ClassLoader.getSystemResource("robolectric.properties").toURI())
				.getParentFile().getParentFile();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   window saved to " + file);
	}
}
