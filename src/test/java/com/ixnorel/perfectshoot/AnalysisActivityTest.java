/*
 * Drives the analysis screen end to end under Robolectric. Each test opens it on a 600 by 400
 * white picture with a red top-left square, then clicks buttons and drags or pinches the picture
 * view. It checks the shared MeasureBucket, drawn pixels, dialogs, toasts and saved groups. Button
 * marks land on the bitmap point under the centre marker, so tests place them by dragging in view
 * pixels and convert with the fit scale min(viewWidth/600, viewHeight/400). Tests that mark with
 * buttons first set a scale with setScale, a 150-view-pixel ruler.
 */
package com.ixnorel.perfectshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.activity.WebViewActivity;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.BulletHole;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.MetaDataManager;
import com.ixnorel.perfectshoot.util.Preference;
import com.ixnorel.perfectshoot.util.ShootingGroup;
import com.ixnorel.perfectshoot.view.BulletHoleView;
import com.ixnorel.perfectshoot.view.MarkerView;
import com.ixnorel.perfectshoot.view.TouchImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AnalysisActivityTest extends AppTestBase {
	/**
	 * Buttons that stay disabled until a ruler scale is set: the first test expects all of them
	 * off, and the ruler test expects all of them on.
	 */
	private static final int[] MARKING = {R.id.button_add, R.id.button_remove, R.id.button_addtarget,
			R.id.button_notes, R.id.completed_button};
	private AnalysisActivity activity;
	private TouchImageView image;
	private MeasureBucket bucket;

	@Before
	public void open() throws Exception {
		// The base class's @Before has already cleared the singletons, so the bucket fetched next
		// is the one this analysis screen filled.
		activity = openAnalysis();
		image = imageView(activity, R.id.analysis_preview);
		bucket = MeasureBucket.getBucket();
	}

	private static boolean isRed(int c) {
		// Loose thresholds accept red that scaling or antialiasing has dulled, where an exact
		// Color.RED check would fail.
		return Color.red(c) > 180 && Color.green(c) < 100 && Color.blue(c) < 100;
	}

	/**
	 * Walks right from two pixels past the notes corner, along the row three pixels below it,
	 * while pixels are yellow, and stops at the bitmap edge. For example, a corner at x=100 with
	 * the first non-yellow pixel at 140 gives 40.
	 */
	private int notesBoxWidth() {
		BulletHole notes = bucket.getNotesLocation();
		Bitmap shown = shown(image);
		int x = (int) notes.getX() + 2;
		while (x < shown.getWidth() && shown.getPixel(x, (int) notes.getY() + 3) == Color.YELLOW) {
			x++;
		}
		return x - (int) notes.getX();
	}

	private ViewGroup group(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void opensWithThePictureTheTargetNameAndTheTips() throws Exception {
		assertEquals(600, shown(image).getWidth());
		assertEquals(400, bucket.getAnaBitmapHeight());
		assertEquals("No. SR Military", ((ListView) activity.findViewById(R.id.targetNameList)).getAdapter().getItem(0));
		for (int id : MARKING) {
			assertFalse(activity.findViewById(id).isEnabled());
		}
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(tips.isShowing());
		tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the preference is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No", Preference.getPreference().getShowTips());
		// The choice must also reach the preference file on disk as a JSON field.
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(AppConstants.getPreferenceFile()).toPath()))
				.contains("\"showTips\":\"No\""));
	}

	@Test
	public void panAndPinchMoveThePictureUnderTheCentreMarker() {
		FrameLayout frame = activity.findViewById(R.id.analysis_preview);
		assertTrue(frame.getChildAt(1) instanceof MarkerView);
		// fit() centres the whole picture, so the centre marker starts over the bitmap centre
		// (300, 200).
		assertEquals(300, image.getMarkerX(), 1);
		assertEquals(200, image.getMarkerY(), 1);
		// Same fit scale that TouchImageView.fit computes.
		float fit = Math.min(image.getWidth() / 600f, image.getHeight() / 400f);
		// Moving the content 30 view px left moves the point under the centre 30/fit bitmap px
		// right, because getMarkerX divides (width/2 - transX) by fit times zoom. With fit 0.5
		// that is +60.
		drag(image, -30, 20);
		assertEquals(300 + 30 / fit, image.getMarkerX(), 0.5);
		assertEquals(200 - 20 / fit, image.getMarkerY(), 0.5);

		float x = image.getMarkerX();
		View marker = frame.getChildAt(1);
		int radius = bucket.getBulletHoleMarkerRadius();
		float cx = image.getWidth() / 2f;
		float cy = image.getHeight() / 2f;
		// Fingers go down 180 px apart and then spread in six moves to 300 px. That is about 1.67
		// times ideally; the check only asks for more than 1.3.
		for (int half = 90; half <= 150; half += 10) {
			pinch(cx, cy, half);
		}
		assertTrue(bucket.getAnaImageScale() > 1.3f);
		assertTrue(bucket.getBulletHoleMarkerRadius() > radius);
		// After a zoom the test expects a new MarkerView at index 1, not the old instance.
		assertNotEquals(marker, frame.getChildAt(1));
		assertTrue(frame.getChildAt(1) instanceof MarkerView);
		// With the focus at the view centre, zoomBy scales (cx - transX) by the same factor as
		// zoom, so the marker's bitmap point does not move.
		assertEquals(x, image.getMarkerX(), 1);
	}

	/**
	 * Lasts only for one test, since JUnit makes a new instance for each test method.
	 */
	private boolean pinchDown = false;

	/** Two fingers at the given distance either side of (cx, cy): the first call puts them down. */
	private void pinch(float cx, float cy, float half) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = cx + (i == 0 ? -half : half);
			coords[i].y = cy;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		if (!pinchDown) {
			// The second finger's index is packed into the action bits. Without this POINTER_DOWN
			// the scale detector never sees two pointers.
			image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
			image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
			pinchDown = true;
		} else {
			image.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
		}
	}

	@Test
	public void rulerSetsTheScaleAndEnablesMarking() {
		click(activity, R.id.button_ruler);
		drag(image, 100, 0);
		int endX = (int) image.getMarkerX();
		assertTrue(isRed(shown(image).getPixel(endX - 30, (int) image.getMarkerY())));
		click(activity, R.id.button_ruler);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editReferenceSize)).setText("2");
		dialog.findViewById(R.id.dialogButtonOK).performClick();

		// The ruler spans 100 view px, which is 100/fit bitmap px. With 2 inches entered, pixels
		// per inch is half of that; for example fit 0.5 gives a radius of 200 and 100 px per inch.
		float fit = Math.min(image.getWidth() / 600f, image.getHeight() / 400f);
		assertEquals(2.0, bucket.getReferenceSize(), 1e-9);
		assertEquals(100 / fit, bucket.getRulerRadius(), 1.5);
		assertEquals(100 / fit / 2, bucket.getPixelsPerInch(), 1);
		for (int id : MARKING) {
			assertTrue(activity.findViewById(id).isEnabled());
		}
	}

	@Test
	public void rulerTakesMillimetresWhenMetricAndOneForInputThatIsNoNumber() {
		Preference.getPreference().setSysUnit("METR");
		click(activity, R.id.button_ruler);
		click(activity, R.id.button_ruler);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Reference Size ( mm )", ((TextView) dialog.findViewById(R.id.editReferenceSizeLabel)).getText().toString());
		((EditText) dialog.findViewById(R.id.editReferenceSize)).setText("50.8");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// 50.8 mm is exactly 2 in at 25.4 mm per inch, so the reference size is kept in inches
		// whatever unit is shown.
		assertEquals(2.0, bucket.getReferenceSize(), 1e-4);

		Preference.getPreference().setSysUnit("IMP");
		// Text that is not a number, and empty text, both fall back to a reference size of 1.
		setScale(activity, "abc");
		assertEquals(1.0, bucket.getReferenceSize(), 1e-9);
		setScale(activity, "");
		assertEquals(1.0, bucket.getReferenceSize(), 1e-9);
	}

	@Test
	public void marksHolesTheAimWithItsRingsAndTheNotes() {
		setScale(activity, "2");
		markAt(activity, R.id.button_add, 0, 0);
		BulletHole first = bucket.getBulletHoles().get(0);
		markAt(activity, R.id.button_add, 20, 0);
		markAt(activity, R.id.button_add, 0, 20);
		assertEquals(3, bucket.getBulletHoles().size());
		click(activity, R.id.button_remove);
		assertEquals(2, bucket.getBulletHoles().size());
		// Remove drops the newest hole, leaving the second hole. Dragging right by 20 view px put
		// it 20/fit bitmap px left of the first.
		assertEquals(first.getX() - 20 / Math.min(image.getWidth() / 600f, image.getHeight() / 400f),
				bucket.getBulletHoles().get(1).getX(), 0.5);

		markAt(activity, R.id.button_addtarget, -10, -30);
		BulletHole aim = bucket.getBullsEye();
		Bitmap shown = shown(image);
		// A black pixel is expected 10 px right of and 10 px above the point of aim.
		assertEquals(Color.BLACK, shown.getPixel((int) aim.getX() + 10, (int) aim.getY() - 10));
		// The first hole's outline is expected in red, one hole radius right of its centre.
		assertTrue(isRed(shown.getPixel((int) first.getX() + bucket.getBulletHoleRadius(), (int) first.getY())));
		// the 10 ring, 7 in. on a 200 yd target, drawn for the 100 yd shooting distance
		int ring = bucket.getPixelsByInch(7 * 100 / 200.0) / 2;
		int darkest = 255;
		// Scans three pixels either side of the ring's left edge, five pixels below the aim, for
		// any pixel whose red channel is below 230, that is, darker than the white picture.
		for (int x = (int) aim.getX() - ring - 3; x <= aim.getX() - ring + 3; x++) {
			darkest = Math.min(darkest, Color.red(shown.getPixel(x, (int) aim.getY() + 5)));
		}
		assertTrue(darkest < 230);

		markAt(activity, R.id.button_notes, 60, 60);
		assertTrue(notesBoxWidth() > 30);
	}

	@Test
	public void metricTargetDrawsItsXAsScored() {
		bucket.setTargetPaper(MetaDataManager.ALL_TARGETS.get(1));
		setScale(activity, "1");
		markAt(activity, R.id.button_addtarget, 0, 0);
		BulletHole aim = bucket.getBullsEye();
		// the 5 mm X of the 50 m ISSF target, drawn for 100 yd
		int x = bucket.getPixelsByInch(5 * 0.0393701 * 100 / (50 * 1.09361)) / 2;
		assertEquals(Color.BLACK, shown(image).getPixel((int) aim.getX() + x, (int) aim.getY()));
	}

	@Test
	public void calculateNeedsTwoHolesAndAnAimThenListsTheResult() {
		setScale(activity, "2");
		click(activity, R.id.completed_button);
		// Checked with no holes at all, then again with two holes and no aim, so each
		// precondition's message is seen on its own.
		assertEquals("Need at least 2 rounds to calculate score.", ShadowToast.getTextOfLatestToast());
		markAt(activity, R.id.button_add, 0, 0);
		markAt(activity, R.id.button_add, 20, 10);
		click(activity, R.id.completed_button);
		assertEquals("Please set the bullseye/Point of aim.", ShadowToast.getTextOfLatestToast());
		markAt(activity, R.id.button_addtarget, -20, 0);
		click(activity, R.id.completed_button);

		ViewGroup base = group(R.id.analysis_base_view);
		// The result list is expected as the last child of the base view.
		ListView list = (ListView) base.getChildAt(base.getChildCount() - 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		ShootingGroup result = bucket.getGroup();
		assertEquals(result.getDisplayItemPairs().size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(6, null, list);
		assertEquals("Extreme Spread", ((TextView) row.findViewById(R.id.col_title)).getText().toString());
		assertEquals(result.getGroupLabel(), ((TextView) row.findViewById(R.id.col_value)).getText().toString());
		// Tapping a row is expected to hide the list.
		list.performItemClick(row, 6, 6);
		assertEquals(View.INVISIBLE, list.getVisibility());
		// 0.13 in. left of the aim at 100 yd is half a 0.25 MOA click, rounded up
		assertEquals("1 Right,  1 Up", result.getScopeAdjustment());
	}

	@Test
	public void enclosingCircleSpansThreeHolesWithTwoInARow() {
		setScale(activity, "2");
		markAt(activity, R.id.button_add, 0, 0);
		markAt(activity, R.id.button_add, -40, 0);
		markAt(activity, R.id.button_add, 20, 30);
		markAt(activity, R.id.button_addtarget, 0, 0);
		click(activity, R.id.completed_button);
		// holes 40 view px apart in a row and a third 30 px above their middle: 43.3 px across
		assertEquals(43.3 / 75, bucket.getGroup().getSecDiameter(), 0.02);
	}

	@Test
	public void fontButtonsResizeTheNotes() {
		setScale(activity, "2");
		markAt(activity, R.id.button_addtarget, 0, 0);
		markAt(activity, R.id.button_notes, 150, 100);
		int width = notesBoxWidth();
		click(activity, R.id.fontLargeBtn);
		// One step larger must widen the box, and two steps smaller must bring it below the width
		// at the start.
		assertTrue(notesBoxWidth() > width);
		click(activity, R.id.fontSmallBtn);
		click(activity, R.id.fontSmallBtn);
		assertTrue(notesBoxWidth() < width);
	}

	@Test
	public void rotateTurnsThePictureAndResetsTheMarks() {
		setScale(activity, "2");
		markAt(activity, R.id.button_add, 0, 0);
		click(activity, R.id.rotate_button);
		Bitmap shown = shown(image);
		assertEquals(400, shown.getWidth());
		// A clockwise quarter turn of the 600 by 400 picture moves the red top-left square to the
		// top right of the 400-wide result.
		assertTrue(isRed(shown.getPixel(390, 10)));
		assertEquals(400, bucket.getAnaBitmapWidth());
		assertEquals(600, bucket.getCameraPictureHeight());
		assertTrue(bucket.getBulletHoles().isEmpty());

		// The third side button turns counter-clockwise. Twice from the clockwise state gives a
		// net quarter turn the other way, putting the square at the bottom left of a 600-high
		// picture.
		View counterClockwise = group(R.id.sideBtnsGroup).getChildAt(2);
		counterClockwise.performClick();
		counterClockwise.performClick();
		shown = shown(image);
		assertEquals(600, shown.getHeight());
		assertTrue(isRed(shown.getPixel(10, 590)));
		assertEquals(600, bucket.getAnaBitmapHeight());
	}

	@Test
	public void weaponPictureIsPickedDrawnZoomedFixedAndRemoved() throws Exception {
		click(activity, R.id.button_addweapon);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(makePicture("weapon.png", 120, 60)));
		// The 120 px wide weapon picture is expected to be held at ten times its width.
		assertEquals(1200, bucket.getWeaponImage().getWidth());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.weaponBtnsGroup).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.sideBtnsGroup).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.zoomBtnsGroup).getVisibility());
		assertTrue(isRed(shown(image).getPixel(bucket.getWeaponX() + 5, bucket.getWeaponY() + 5)));

		click(activity, R.id.wepaonZoominBtn);
		assertEquals(660, bucket.getWeaponImageWidth());
		click(activity, R.id.weaponZoomOutBtn);
		// Zooming out takes 660 to 594, a factor of 0.9.
		assertEquals(594, bucket.getWeaponImageWidth());
		drag(image, -40, -40);
		click(activity, R.id.fixWeaponBtn);
		// Fixing places the weapon at the bitmap point under the centre marker, after the drag.
		assertEquals((int) image.getMarkerX(), bucket.getWeaponX());
		assertTrue(isRed(shown(image).getPixel(bucket.getWeaponX() + 5, bucket.getWeaponY() + 5)));
		click(activity, R.id.closeWeaponBtn);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sideBtnsGroup).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.weaponBtnsGroup).getVisibility());

		click(activity, R.id.button_addweapon);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.weaponBtnsGroup).getVisibility());
		click(activity, R.id.removeWeapon);
		assertNull(bucket.getWeaponImage());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zoomBtnsGroup).getVisibility());
	}

	@Test
	public void touchMarkingAddsADiscWhereTouched() throws Exception {
		// The fourth side button switches to touch marking, which the test expects to add a
		// BulletHoleView as the frame's top child.
		group(R.id.sideBtnsGroup).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FrameLayout frame = activity.findViewById(R.id.analysis_preview);
		View layer = frame.getChildAt(frame.getChildCount() - 1);
		assertTrue(layer instanceof BulletHoleView);
		touch(frame, MotionEvent.ACTION_DOWN, 50, 60);
		touch(frame, MotionEvent.ACTION_UP, 50, 60);
		BulletHoleView holes = (BulletHoleView) frame.getChildAt(frame.getChildCount() - 1);
		assertNotEquals(layer, holes);
		// The activity's private list of touched holes is read by reflection, because the test can
		// reach it no other way.
		Field added = AnalysisActivity.class.getDeclaredField("holes");
		added.setAccessible(true);
		assertEquals(1, ((List<?>) added.get(activity)).size());
		Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		holes.draw(new android.graphics.Canvas(drawn));
		// The new layer is drawn into a fresh bitmap and is expected to show blue 15 px right of
		// the tap.
		assertEquals(Color.BLUE, drawn.getPixel(50 + 15, 60));
	}

	private List<ShootingGroup> savedGroups() {
		return MetaDataManager.loadGroups();
	}

	@Test
	public void saveAsksForNotesThenWritesThePictureAndTheGroupOnce() {
		markCalculateAndSave(activity, "windy");

		List<ShootingGroup> groups = savedGroups();
		assertEquals(1, groups.size());
		assertEquals("windy", groups.get(0).getNotes());
		assertEquals(2, groups.get(0).getNumOfShot());
		String file = groups.get(0).getImageFileName();
		// Saved pictures are expected to be named shot_ followed by digits, with a .jpg extension.
		assertTrue(file.matches("shot_\\d+\\.jpg"));
		assertEquals(600, BitmapFactory.decodeFile(AppConstants.getImageFolder() + file).getWidth());
		assertEquals("Group Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(bucket.isResultSaved());

		// A second save after a successful one must not add another group.
		click(activity, R.id.savefile_button);
		assertEquals(1, savedGroups().size());
	}

	@Test
	public void saveWithoutACalculationWritesTheDefaultGroup() {
		click(activity, R.id.savefile_button);
		List<ShootingGroup> groups = savedGroups();
		assertEquals(1, groups.size());
		assertEquals(bucket.getFirearm(), groups.get(0).getFirearm());
		assertEquals(0, groups.get(0).getNumOfShot());
	}

	@Test
	public void aPictureThatCannotBeWrittenIsNotSaved() throws Exception {
		File images = new File(AppConstants.getImageFolder());
		// Replacing the image folder with a plain file makes the picture write fail.
		assertTrue(images.delete() && images.createNewFile());
		click(activity, R.id.savefile_button);
		assertTrue(savedGroups().isEmpty());
		assertFalse(bucket.isResultSaved());
		assertEquals("Group Result was not saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesTheResizedJpegAndOffersIt() {
		click(activity, R.id.share_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The fourth size option is expected to give an 800 px wide shared JPEG.
		dialog.findViewById(R.id.radioButton4).performClick();
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		Bitmap shared = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "target_image.jpg").getPath());
		assertEquals(800, shared.getWidth());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in its extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
	}

	@Test
	public void cancelAsksUnlessSavedAndYesLeaves() {
		click(activity, R.id.cancel_button);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		click(activity, R.id.cancel_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelLeavesAtOnceWhenSaved() {
		bucket.setResultSaved(true);
		// Clears the tips dialog shown on opening, so a null latest dialog proves that cancel
		// showed none.
		ShadowAlertDialog.reset();
		click(activity, R.id.cancel_button);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsTargetAndPreferenceButtonsOpenTheirPages() {
		int[] buttons = {R.id.setting_button, R.id.target_button, R.id.preference_button2};
		String[] pages = {"sessionSetting.html", "targets.html", "preference.html"};
		for (int i = 0; i < 3; i++) {
			click(activity, buttons[i]);
			// Each call takes the next started intent in order, so each page is checked against
			// its own button.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pages[i], AppConstants.URL);
		}
	}

	@Test
	public void storagePermissionGrantedSavesAndDeniedCloses() {
		// Called directly, as the system would after the permission prompt: a grant goes on to
		// save, and a denial closes the screen.
		activity.onRequestPermissionsResult(0, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(1, savedGroups().size());
		assertFalse(activity.isFinishing());
		activity.onRequestPermissionsResult(0, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(activity.isFinishing());
	}
}
