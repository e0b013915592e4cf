package com.ixnorel.perfectshoot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixnorel.perfectshoot.bridge.JavaScriptBridge;
import com.ixnorel.perfectshoot.util.AppConstants;

/**
 * Shows the page named by AppConstants.URL from the app's assets, with the bridge that its
 * scripts call.
 */
public class WebViewActivity extends Activity {

	/**
	 * Page scripts reach the bridge under this name, and the tests look it up by the same name.
	 */
	public static final String BRIDGE_NAME = "Android";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptBridge(this), BRIDGE_NAME);
		setContentView(webView);
		// The page is chosen only once, at creation, so AppConstants.URL has to be set before this
		// activity starts.
		webView.loadUrl("file:///android_asset/" + AppConstants.URL);
	}
}
