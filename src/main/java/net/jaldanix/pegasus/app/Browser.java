package net.jaldanix.pegasus.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jaldanix.pegasus.app.activities.BaseActivity;

/**
 * In-app web page for the URL in the "url" extra. Links open in the same view.
 */
public class Browser extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		setupTitle();
		hideRight();
		setTitle("浏览");

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
