package com.ixnorel.perfectshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.activity.WebViewActivity;
import com.ixnorel.perfectshoot.bridge.JavaScriptBridge;
import com.ixnorel.perfectshoot.util.MeasureBucket;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void startSetsUpTheAppAndItsMenu() throws Exception {
		File folder = main.getFilesDir();
		assertTrue(new File(folder, "metadata.xml").exists());
		assertTrue(new File(folder, "target_def.xml").exists());
		assertTrue(new File(folder, "preference.xml").exists());
		assertEquals("No. SR Military", MeasureBucket.getBucket().getTargetPaper().getTargetName());

		ListView menu = main.findViewById(R.id.mainMenuList);
		assertEquals(2, menu.getAdapter().getCount());
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		Intent results = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), results.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, results).setup().get();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/results.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getJavascriptInterface(WebViewActivity.BRIDGE_NAME) instanceof JavaScriptBridge);

		Intent analysis = pickPicture();
		assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
		assertNotNull(MeasureBucket.getBucket().getBaseImage());
	}
}
