/*
 * Robolectric tests drive the app's first screens: the first-run guide, the home banners loaded
 * from the backend and paged on a timer, a home tile that depends on a stored user id, the
 * double-back exit and back on the splash. Each test starts the backend in setUp and builds its
 * activities with Robolectric. The main looper is paused, so posted work and timers run only when
 * a test idles it or skips time with idleFor. The tests follow screens through the Activity
 * objects that Launch.launch and Launch.next return.
 */
package net.jaldanix.pegasus.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchActivity;
import net.jaldanix.pegasus.company.guide.GuideActivity;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

/** Jobs 1-4: start, guide, home banners, home tiles, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

	@Before
	public void setUp() {
		// Runs before every test, so the backend is up before any activity loads data.
		Backend.start();
	}

	@Test
	public void firstStartShowsGuideWhoseLastPageGoesHomeForGood() throws Exception {
		// On a first start the launch lands on the guide; the second launch at the end of this
		// test checks that this happens only once.
		Activity guide = Launch.launch();
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Four guide pages, so index 3 is the last one, the page that holds the start button.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		// Drains the main looper so work that the page change posted has run before the click.
		idle();
		guide.findViewById(R.id.btn_start).performClick();
		// Tapping start finishes the guide, and the screen it opened is the home.
		assertTrue(guide.isFinishing());
		assertTrue(Launch.next(guide) instanceof MainActivity);

		// Launching again goes straight home, without the guide.
		assertTrue(Launch.launch() instanceof MainActivity);
	}

	@Test
	public void homeShowsServerBannersThatAdvanceAndOpenTheirLink() throws Exception {
		// the banner answer comes only after the first advance is due
		List<Runnable> held = new ArrayList<>();
		// Captured AsyncTask work is stored instead of run, so the 5 s skipped below pass while
		// the banner request is still held.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The default executor is restored before the held tasks are released, so later tasks are
		// not captured too. Each held task then runs on its own thread, off the paused main
		// looper.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(task -> new Thread(task).start());
		// The expected banners are read straight from the backend, so the test needs no fixed
		// banner data.
		JsonArray banners = JsonParser.parseString(Backend.get("api/banner/getbanners"))
				.getAsJsonObject().getAsJsonArray("datas");
		// Waits until the adapter holds every banner and the pager has laid out at least one page.
		Backend.settle(() -> home.adPager.getAdapter().getCount() == banners.size()
				&& home.adPager.getChildCount() > 0);

		// Another 5 s of skipped time must move the pager from item 0 to item 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, home.adPager.getCurrentItem());

		// This is the tag that FragmentPagerAdapter gives its pages, here for position 1, the page
		// now shown.
		home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.adPager + ":1")
				.getView().performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Tapping page 1 opens a VIEW intent on that banner's Url field.
		assertEquals(banners.get(1).getAsJsonObject().get("Url").getAsString(), intent.getDataString());
	}

	@Test
	public void loginGatedTileOpensLoginUntilLoggedIn() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no user id stored, the tile goes to login instead of its own screen.
		home.findViewById(R.id.btn_order_search).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Storing any user id is enough for the tile to open its own screen.
		new ApkSharedPreferences(home).setUserID("1");
		home.findViewById(R.id.btn_order_search).performClick();
		assertEquals(OrderSearchActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceOnHomeClosesEveryScreen() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tab4).performClick();
		// The screen that tab4 started is built so the test can check that the exit closes it too.
		Activity login = Launch.next(home);

		// The first back only shows the toast and keeps home open. The second back finishes both
		// home and the screen above it.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void backOnSplashClosesItAndOpensNothing() {
		AppStart splash = Robolectric.buildActivity(AppStart.class).setup().get();
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		// Two seconds pass after back, so a delayed start of the next screen would have happened
		// by now; none must.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * Runs every task that is due now on the paused main looper, without moving the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
