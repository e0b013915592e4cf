package com.ixnorel.perfectshoot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.activity.MainActivity;
import com.ixnorel.perfectshoot.activity.WebViewActivity;
import com.ixnorel.perfectshoot.bridge.JavaScriptBridge;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.Preference;
import com.ixnorel.perfectshoot.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does, each test with fresh singletons and a fresh app folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected ActivityController<MainActivity> mainController;
	protected MainActivity main;
	/** The page that openPage started last. */
	protected WebViewActivity web;

	@Before
	public void startApp() throws Exception {
		// Singletons and statics outlive a test in the same JVM, so each test clears them first.
		clearStatic(MeasureBucket.class, "bucket");
		clearStatic(Preference.class, "preference");
		AppConstants.RESULTS_CHANGED = false;
		// setup runs create, start and resume, so MainActivity.onResume has already run.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
	}

	private static void clearStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A white picture with a red square in its top left corner, written to a file. */
	protected Uri makePicture(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint p = new Paint();
		p.setColor(Color.RED);
		// The 20x20 red square in the top left is what the rotation and weapon tests look for.
		canvas.drawRect(0, 0, 20, 20, p);
		File file = new File(main.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Taps "Pick image" and answers the picker with a picture; returns the started intent. */
	protected Intent pickPicture() throws Exception {
		menu(0);
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		// 600x400 is the picture size that the analysis tests assert against.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(makePicture("target.png", 600, 400)));
		return shadow.getNextStartedActivity();
	}

	/** Opens the analysis screen on a picked picture. */
	protected AnalysisActivity openAnalysis() throws Exception {
		// Uses the intent MainActivity started, so AnalysisActivity starts as it would in the app.
		AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class, pickPicture()).setup().get();
		// Runs posted work, such as showing the tips dialog, before tests inspect the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the view's content by (dx, dy) view pixels with one finger. */
	protected static void drag(View view, float dx, float dy) {
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// Each move pans by its own step, so the two half steps add up to (dx, dy).
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2);
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
	}

	protected static TouchImageView imageView(Activity activity, int frameId) {
		return (TouchImageView) ((ViewGroup) activity.findViewById(frameId)).getChildAt(0);
	}

	protected static Bitmap shown(TouchImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Starts the page the intent asks for, as WebViewActivity shows it; returns the bridge it registers. */
	protected JavaScriptBridge openPage(Intent intent, String page) throws Exception {
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// Throws if the page is not among the app's assets.
		web.getAssets().open(page).close();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/" + page, shadowOf(view).getLastLoadedUrl());
		return (JavaScriptBridge) shadowOf(view).getJavascriptInterface(WebViewActivity.BRIDGE_NAME);
	}

	/** Taps a menu row of the start screen; returns the started intent. */
	protected Intent menu(int position) {
		ListView menu = main.findViewById(R.id.mainMenuList);
		// getChildAt needs the list to be laid out, which setup has already done.
		menu.performItemClick(menu.getChildAt(position), position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Sets the scale with the ruler over 150 view pixels, then drags the marker back. */
	protected static void setScale(AnalysisActivity activity, String size) {
		TouchImageView image = imageView(activity, R.id.analysis_preview);
		click(activity, R.id.button_ruler);
		// Drags the ruler end 150 view px, then drags back so the marker returns to where it was
		// before.
		drag(image, 150, 0);
		click(activity, R.id.button_ruler);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editReferenceSize)).setText(size);
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		drag(image, -150, 0);
	}

	/** Drags the picture by (dx, dy), then presses the button that marks at the centre marker. */
	protected static void markAt(AnalysisActivity activity, int buttonId, float dx, float dy) {
		// Drags add up across calls, so offsets count from the previous mark, not from the view
		// centre.
		drag(imageView(activity, R.id.analysis_preview), dx, dy);
		click(activity, buttonId);
	}

	/** Marks two holes and the aim, calculates and saves the group with the given notes. */
	protected static void markCalculateAndSave(AnalysisActivity activity, String notes) {
		setScale(activity, "2");
		markAt(activity, R.id.button_add, 0, 0);
		markAt(activity, R.id.button_add, 20, 10);
		markAt(activity, R.id.button_addtarget, -20, 0);
		click(activity, R.id.completed_button);
		click(activity, R.id.savefile_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editGroupNotes)).setText(notes);
		dialog.findViewById(R.id.dialogButtonOK).performClick();
	}
}
