package com.ixnorel.perfectshoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.activity.MainActivity;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.Preference;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as its host does, each test with fresh singletons and a fresh app folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected MainActivity main;

	@Before
	public void startApp() throws Exception {
		clearStatic(MeasureBucket.class, "bucket");
		clearStatic(Preference.class, "preference");
		AppConstants.RESULTS_CHANGED = false;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void clearStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A 600x400 picture of a white target with a black centre, written to a file. */
	protected Uri makePicture() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		android.graphics.Paint p = new android.graphics.Paint();
		p.setColor(Color.BLACK);
		canvas.drawCircle(300, 200, 50, p);
		File file = new File(main.getCacheDir(), "target.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Taps "Pick image" and answers the picker with a picture; returns the started intent. */
	protected Intent pickPicture() throws Exception {
		android.widget.ListView menu = main.findViewById(R.id.mainMenuList);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(makePicture()));
		return shadow.getNextStartedActivity();
	}

	/** Opens the analysis screen on a picked picture. */
	protected AnalysisActivity openAnalysis() throws Exception {
		AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class, pickPicture()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
