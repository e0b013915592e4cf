/*
 * Starts the app by putting resources and screen metrics into static holders, then shows a two-row
 * menu. The first row launches a system image picker. Any other row sets AppConstants.URL to the
 * results page and starts WebViewActivity, which reads that field. A picked picture is decoded and
 * stored in the shared MeasureBucket after the bucket is cleared. AnalysisActivity is then started
 * with a bare intent, so it gets the picture from the bucket and not from extras.
 */
package com.ixnorel.perfectshoot.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnorel.perfectshoot.R;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.ScreenConfig;

import java.io.InputStream;

/**
 * The start: sets up the app folder and screen metrics, then offers picking a target picture for
 * analysis or viewing the saved results.
 */
public class MainActivity extends Activity {

	/**
	 * Request code for the picker; onActivityResult ignores results that come back under any other
	 * code.
	 */
	private static final int PHOTO_PICKER_ID = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.res = getResources();
		AppConstants.initalPreference(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenConfig.setup(metrics.heightPixels, metrics.widthPixels, metrics.density);

		setContentView(R.layout.activity_main_portrait);
		ListView menu = findViewById(R.id.mainMenuList);
		// The row order sets the click positions: position 0 picks a picture, and every other
		// position opens the results page.
		String[] items = new String[] {getString(R.string.btn_imagepicker), getString(R.string.btn_viewResults)};
		menu.setAdapter(new ArrayAdapter<String>(this, R.layout.main_menu_item, items));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					pickImage();
				} else {
					// Must be set before startActivity, because WebViewActivity builds its asset
					// URL from this field when it is created.
					AppConstants.URL = "results.html";
					startActivity(new Intent(MainActivity.this, WebViewActivity.class));
				}
			}
		});
	}

	/**
	 * Drops the marked picture that AnalysisActivity.saveImage hands back through the bucket, so
	 * the detail screen never shows a stale one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MeasureBucket.getBucket().setBaseImage(null);
	}

	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Asks the picker to offer only content already on the device.
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(Intent.createChooser(intent, "Complete action using"), PHOTO_PICKER_ID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks, empty results and other request codes return here and leave the bucket
		// as it was.
		if (requestCode != PHOTO_PICKER_ID || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// Try-with-resources closes the stream. Any failure to open or decode is printed, and the
		// user stays on the menu.
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			Bitmap picture = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data it cannot read as an image; the bucket is then left
			// untouched.
			if (picture == null) {
				return;
			}
			MeasureBucket bucket = MeasureBucket.getBucket();
			// Cleared before the new picture goes in, so analysis does not start with the marks or
			// result of an earlier picture.
			bucket.reset();
			bucket.setGroup(null);
			bucket.setBaseImage(picture);
			startActivity(new Intent(this, AnalysisActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
