/*
 * Shows the about page. After binding the title bar with only the back button, it fetches a
 * message from the about URL and renders the first entry's HTML content in a WebView.
 */
package net.jaldanix.pegasus.app.activities.about;

import android.os.Bundle;
import android.webkit.WebView;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.ResponseMsg;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;

public class AboutUSActivity extends BaseActivity {
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setupTitle();
		hideRight();
		setTitle("关于我们");
		mWebView = (WebView) findViewById(R.id.webview_data);
		initData(HttpUrl.getAbout());
	}
	public void initData(String url) {
		HttpManager.getMsg(mContext, url, new DataCallBack() {
			
			@Override
			public void onError(String msg) {
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				ResponseMsg mod = (ResponseMsg) DataClass;
				// Only the first list entry is shown. A null response, null list or empty list
				// leaves the WebView untouched, and onError does nothing, so a failed load also
				// leaves it blank.
				if(mod != null && mod.list != null && !mod.list.isEmpty()) {
					mWebView.loadDataWithBaseURL("", mod.list.get(0).Content, "text/html", "UTF-8", "");
				}
			}
		});
	}
}
