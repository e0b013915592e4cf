/*
 * Checks what starting the main screen sets up and how it reacts to a picture pick. Each test
 * begins with the activity already started through `main`/`mainController`. State is shared
 * through the singleton `MeasureBucket.getBucket()`, so every assert reads what the activity left
 * there. The first test follows one path: start, menu, then pick. The others cover a cancelled
 * pick and returning to the screen.
 */
package com.ixnorel.perfectshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.MeasureBucket;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestBase {

	@Test
	public void startSetsUpTheAppAndItsMenu() throws Exception {
		File folder = main.getFilesDir();
		assertTrue(new File(folder, "metadata.xml").exists());
		assertTrue(new File(folder, "target_def.xml").exists());
		assertTrue(new File(folder, "preference.xml").exists());
		assertEquals("No. SR Military", MeasureBucket.getBucket().getTargetPaper().getTargetName());
		// The range date defaults to today, written in the `AppConstants.FM2` format.
		assertEquals(AppConstants.FM2.format(new Date()), MeasureBucket.getBucket().getRangeDate());

		// The second menu item (index 1) opens the results page, which must load a bridge.
		assertEquals(2, ((ListView) main.findViewById(R.id.mainMenuList)).getAdapter().getCount());
		assertNotNull(openPage(menu(1), "results.html"));

		Intent analysis = pickPicture();
		assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
		// The picked picture ends up in the bucket as the base image, 600 pixels wide. The detail
		// test expects the same width for the saved picture.
		assertEquals(600, MeasureBucket.getBucket().getBaseImage().getWidth());
	}

	@Test
	public void aCancelledPickChangesNothing() {
		menu(0);
		ShadowActivity shadow = shadowOf(main);
		// Sends `RESULT_CANCELED` with no data back to the pick request that menu item 0 started.
		// The asserts check that no analysis screen follows and that no base image is stored.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertNull(MeasureBucket.getBucket().getBaseImage());
	}

	@Test
	public void comingBackDropsThePictureThatASaveHandedBack() {
		MeasureBucket.getBucket().setBaseImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Pausing and resuming acts like coming back from another screen. A base image left in the
		// bucket at that point is dropped on resume.
		mainController.pause().resume();
		assertNull(MeasureBucket.getBucket().getBaseImage());
	}
}
