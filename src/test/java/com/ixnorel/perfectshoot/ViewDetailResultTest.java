/*
 * Tests the screen that shows one saved shooting group, reached the way a user gets there. The
 * setup first saves a group through the analysis screen under range "Club range" and shooter
 * "Ann". It then switches the bucket to other values, so the asserts can tell the group's stored
 * values from the session's. It finds the group's id in the results page JSON and asks the bridge
 * to open it. Finally it builds `ViewDetailResultActivity` from the intent `main` started. The
 * tests cover the details list, sharing, editing, deleting with confirmation, closing and the
 * group list row.
 */
package com.ixnorel.perfectshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.activity.ViewDetailResultActivity;
import com.ixnorel.perfectshoot.bridge.JavaScriptBridge;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.MetaDataManager;
import com.ixnorel.perfectshoot.util.ShootingGroup;
import com.ixnorel.perfectshoot.view.GroupViewAdaptor;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ViewDetailResultTest extends AppTestBase {
	/**
	 * The results page bridge, kept so the delete test can read its changed-results flag after the
	 * detail screen acts.
	 */
	private JavaScriptBridge results;
	/**
	 * The group carried in the intent extra; its getters supply the expected values.
	 */
	private ShootingGroup saved;
	/**
	 * Kept so a test can pause and resume the detail screen around a trip to the analysis screen.
	 */
	private ActivityController<ViewDetailResultActivity> controller;
	private ViewDetailResultActivity detail;

	/** A group saved by the analysis screen, opened from the results page. */
	@Before
	public void open() throws Exception {
		MeasureBucket.getBucket().setRangeName("Club range");
		MeasureBucket.getBucket().setShooter("Ann");
		AnalysisActivity analysis = openAnalysis();
		markCalculateAndSave(analysis, "calm");
		click(analysis, R.id.cancel_button);
		// As StartTest shows, resuming main drops the picture the save left in the bucket, so
		// opening the results starts without it.
		mainController.pause().resume();
		// Changed after saving, so the detail asserts prove the screen shows the group's own range
		// and shooter, not these.
		MeasureBucket.getBucket().setRangeName("Other range");
		MeasureBucket.getBucket().setShooter("Bob");

		results = openPage(menu(1), "results.html");
		// There is only one saved group, so index 0 is the one just saved.
		String id = new JSONObject(results.getShootingResultList("All")).getJSONArray("groups").getJSONObject(0).getString("id");
		results.viewGroupDetail(id, "All");
		Intent intent = shadowOf(main).getNextStartedActivity();
		saved = (ShootingGroup) intent.getSerializableExtra(JavaScriptBridge.GROUP_DATA);
		controller = Robolectric.buildActivity(ViewDetailResultActivity.class, intent).setup();
		detail = controller.get();
	}

	/**
	 * The details list is the child at index 1 of `result_view`; reordering that layout breaks
	 * this lookup.
	 */
	private ListView detailList() {
		return (ListView) ((ViewGroup) detail.findViewById(R.id.result_view)).getChildAt(1);
	}

	/**
	 * Builds each row with `getView(i, null, list)`, so it works without the list being laid out.
	 * Returns the `col_value` text of the first row whose `col_title` matches. Returns null if no
	 * row matches.
	 */
	private static String value(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.col_title)).getText().toString())) {
				return ((TextView) row.findViewById(R.id.col_value)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void showsTheSavedPictureAndItsDetails() {
		Bitmap shown = shown(imageView(detail, R.id.result_view));
		// 600 pixels wide, the same width as the base image picked in StartTest.
		assertEquals(600, shown.getWidth());
		ListView list = detailList();
		// The list starts hidden. `detail_button` shows it, and tapping any row (here row 0) hides
		// it again.
		assertEquals(View.INVISIBLE, list.getVisibility());
		click(detail, R.id.detail_button);
		assertEquals(View.VISIBLE, list.getVisibility());
		// One row per entry of `getDisplayItemPairs()`.
		assertEquals(saved.getDisplayItemPairs().size(), list.getAdapter().getCount());
		assertEquals("calm", value(list, "Notes"));
		// "Club range" and "Ann" come from the saved group, even though the bucket now holds
		// "Other range" and "Bob".
		assertEquals("Club range", value(list, "Range"));
		assertEquals("Ann", value(list, "Shooter"));
		list.performItemClick(null, 0, 0);
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void shareWritesTheResizedJpegAndOffersIt() {
		click(detail, R.id.share_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Picking `radioButton6` and confirming writes a JPEG 480 pixels wide, smaller than the
		// 600-pixel picture shown.
		dialog.findViewById(R.id.radioButton6).performClick();
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// The shared file is `target_image.jpg` at the root of external storage.
		File shared = new File(Environment.getExternalStorageDirectory(), "target_image.jpg");
		assertEquals(480, BitmapFactory.decodeFile(shared.getPath()).getWidth());
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an inner intent whose type is `image/jpeg`.
		assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void editOpensTheGroupForAnalysisAndShowsTheEditedResult() {
		MeasureBucket bucket = MeasureBucket.getBucket();
		// Set to a different value first, so the next assert shows that edit copied the group's
		// click value over it.
		bucket.setClick(0.1);
		click(detail, R.id.edit_button);
		assertEquals(saved.getClick(), bucket.getClick(), 0);
		assertEquals(saved.getFirearm(), bucket.getFirearm());
		// Edit also puts the group's shooter back in place of "Bob".
		assertEquals("Ann", bucket.getShooter());
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(AnalysisActivity.class.getName(), intent.getComponent().getClassName());
		// The detail screen is paused while the analysis screen runs and resumed afterwards, as
		// real navigation would do; the resume is where the new picture appears.
		controller.pause();
		AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
		Bitmap before = shown(imageView(detail, R.id.result_view));
		markCalculateAndSave(analysis, "edited");
		click(analysis, R.id.cancel_button);
		assertTrue(analysis.isFinishing());
		controller.resume();

		Bitmap after = shown(imageView(detail, R.id.result_view));
		assertNotEquals(before, after);
		// After resuming, the detail screen shows the very Bitmap object the analysis preview
		// holds, not a copy.
		assertSame(shown(imageView(analysis, R.id.analysis_preview)), after);
		assertEquals("edited", value(detailList(), "Notes"));
		// After the edited save, two groups are stored.
		assertEquals(2, MetaDataManager.loadGroups().size());
	}

	@Test
	public void deleteAsksThenRemovesTheGroupAndItsPicture() throws Exception {
		// The picture path joins the image folder and the file name by plain string concatenation.
		File picture = new File(AppConstants.getImageFolder() + saved.getImageFileName());
		assertTrue(picture.exists());
		click(detail, R.id.delete_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The main looper is idled so the dialog's click handling runs before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(detail.isFinishing());
		// Declining the dialog deletes nothing, so the results page sees no change.
		assertEquals("NO", results.isResultChanged());

		click(detail, R.id.delete_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		assertFalse(picture.exists());
		assertEquals(0, MetaDataManager.loadGroups().size());
		// The flag reads "YES" once and then "NO": reading it clears it.
		assertEquals("YES", results.isResultChanged());
		assertEquals("NO", results.isResultChanged());
		// After the delete, the results page lists no groups.
		assertEquals(0, new JSONObject(results.getShootingResultList("All")).getJSONArray("groups").length());
	}

	@Test
	public void cancelClosesTheScreen() {
		click(detail, R.id.cancel_button);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void groupRowShowsDateFirearmAmmoDistanceAndScore() {
		List<ShootingGroup> groups = MetaDataManager.loadGroups();
		// The adaptor is built over the groups loaded from storage, not over `saved`.
		GroupViewAdaptor adaptor = new GroupViewAdaptor(detail, groups);
		View row = adaptor.getView(0, null, new LinearLayout(detail));
		assertEquals(saved.getDateTime(), ((TextView) row.findViewById(R.id.col_date)).getText().toString());
		assertEquals(saved.getFirearm() + "\n" + saved.getAmmo(), ((TextView) row.findViewById(R.id.col_firearm)).getText().toString());
		// Despite its id, `col_ammo` holds the distance label and the score string.
		assertEquals("100yard / " + saved.getScoreString(), ((TextView) row.findViewById(R.id.col_ammo)).getText().toString());
	}
}
