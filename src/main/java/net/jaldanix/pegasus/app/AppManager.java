package net.jaldanix.pegasus.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps every open screen, so that leaving the app can close them all at once.
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * Drops the screen from the stack and finishes it if it is still running.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null && activityStack != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		// A copy, since each finished screen removes itself from the stack in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * Closes every screen and ends the app.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
