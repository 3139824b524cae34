/*
 * Shows a splash layout, turns on encrypted analytics reporting, and after two seconds opens the
 * guide screen on first use or the main screen otherwise, then closes itself. Back during the
 * splash exits the whole app through AppManager.
 */
package net.jaldanix.pegasus.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.guide.GuideActivity;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

public class AppStart extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_appstart);
		
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		start();
	}
	
	private void start() {
		// The Handler is created in onCreate, so it is bound to the main looper and the delayed
		// Runnable runs on the UI thread; 2000 is in milliseconds.
		new Handler().postDelayed(new Runnable(){
			
			@Override
			public void run() {
				// Back on the splash has already closed the app: open nothing.
				if (isFinishing()) {
					return;
				}
				boolean isfirst = (new ApkSharedPreferences(mContext)).getIsFirstUse();
				Intent intent = null;
				if (isfirst) {
					intent = new Intent(mContext, GuideActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
				}
				// finish() takes the splash off the back stack, so Back from the next screen does
				// not return here.
				finish();
			}
		}, 2000);
	}

	public void onBackPressed() {
		AppManager.getAppManager().AppExit(this);
	}
}
