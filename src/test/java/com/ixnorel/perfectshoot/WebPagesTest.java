/*
 * Drives the `JavaScriptBridge` methods that the app's HTML pages call. Each page is opened from
 * the same menu item or analysis-screen button a user would tap. State flows through the
 * `MeasureBucket` and `Preference` singletons and the groups `MetaDataManager` stores. Assertions
 * therefore check both the JSON a page gets back and what is left in those stores. The tests cover
 * the results list, session settings with imperial/metric conversion and saving, built-in and
 * self-defined targets, editing score rings, and how preferences change group labels.
 */
package com.ixnorel.perfectshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.activity.ViewDetailResultActivity;
import com.ixnorel.perfectshoot.bridge.JavaScriptBridge;
import com.ixnorel.perfectshoot.target.RingMark;
import com.ixnorel.perfectshoot.target.TargetPaper;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.MetaDataManager;
import com.ixnorel.perfectshoot.util.Preference;
import com.ixnorel.perfectshoot.util.ShootingGroup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WebPagesTest extends AppTestBase {

	/**
	 * Kept so a test can pause and resume the analysis screen after a page changes the target.
	 */
	private ActivityController<AnalysisActivity> analysis;

	/** Opens a page from the analysis screen's button, as the user does. */
	private JavaScriptBridge fromAnalysis(int buttonId, String page) throws Exception {
		// The picked picture starts the analysis screen. The button then starts a page activity,
		// whose intent `openPage` turns into that page's bridge.
		analysis = Robolectric.buildActivity(AnalysisActivity.class, pickPicture()).setup();
		click(analysis.get(), buttonId);
		return openPage(shadowOf(analysis.get()).getNextStartedActivity(), page);
	}

	/**
	 * Starts from the bucket's default group and stores it through `MetaDataManager.addGroup`, so
	 * the results page lists it. Its image name follows the pattern "shot_<id>.jpg".
	 */
	private static ShootingGroup group(String id, String firearm) {
		ShootingGroup group = MeasureBucket.getBucket().getDefaultGroup();
		group.setId(id);
		group.setFirearm(firearm);
		group.setImageFileName("shot_" + id + ".jpg");
		MetaDataManager.addGroup(group);
		return group;
	}

	/**
	 * Builds the JSON that `updateSettings` takes. Six free-text fields read "<key> text", click
	 * is 0.5 MIL, and the date is in year-month-day form. The three number fields are strings, so
	 * a test can pass an empty one.
	 */
	private static JSONObject settings(String distance, String diameter, String temperature) throws Exception {
		JSONObject in = new JSONObject();
		String[] keys = {"firearm", "ammo", "scope", "wind", "range", "shooter"};
		for (String key : keys) {
			in.put(key, key + " text");
		}
		in.put("click", "0.5");
		in.put("clickUnit", "MIL");
		in.put("rangeDate", "2026-11-30");
		in.put("distance", distance);
		in.put("bulletDiameter", diameter);
		in.put("temperature", temperature);
		return in;
	}

	@Test
	public void resultsListsTheGroupsOfEachFirearmAndOpensOne() throws Exception {
		group("1001", "Rifle A");
		group("1002", "Rifle B");
		group("1003", "Rifle A");
		JavaScriptBridge results = openPage(menu(1), "results.html");
		JSONArray firearms = new JSONObject(results.getFirearmModelList()).getJSONArray("firearms");
		// Three groups over two firearms yield two entries; the repeated "Rifle A" appears once
		// and comes first.
		assertEquals(2, firearms.length());
		assertEquals("Rifle A", firearms.getJSONObject(0).getString("firearm"));
		JSONArray groups = new JSONObject(results.getShootingResultList("Rifle A")).getJSONArray("groups");
		assertEquals(2, groups.length());
		// Only the "Rifle A" groups, in the order they were added.
		assertEquals("1001 1003", groups.getJSONObject(0).getString("id") + " " + groups.getJSONObject(1).getString("id"));
		// The "group" field holds the distance label of the default group.
		assertEquals("100yard", groups.getJSONObject(0).getString("group"));
		// "All" returns every group regardless of firearm.
		assertEquals(3, new JSONObject(results.getShootingResultList("All")).getJSONArray("groups").length());

		// `viewGroupDetail` starts the detail screen from `main`, with the chosen group serialized
		// under `GROUP_DATA`.
		results.viewGroupDetail("1002", "Rifle B");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewDetailResultActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", ((ShootingGroup) detail.getSerializableExtra(JavaScriptBridge.GROUP_DATA)).getId());
	}

	@Test
	public void settingsRoundTripInImperialAndMetric() throws Exception {
		JavaScriptBridge page = fromAnalysis(R.id.setting_button, "sessionSetting.html");
		// In the imperial system, numbers are stored as given: 200 yards, a 0.224-inch bullet, 50
		// degrees.
		page.updateSettings(settings("200", "0.224", "50").toString());
		MeasureBucket bucket = MeasureBucket.getBucket();
		assertEquals(200, bucket.getShootingDistance(), 0);
		// The page's year-month-day date is stored in the bucket as month/day/year. `getSettings`
		// hands it back in the page's form, as the loop below checks.
		assertEquals("11/30/2026", bucket.getRangeDate());
		JSONObject out = new JSONObject(page.getSettings());
		for (String key : new String[] {"firearm", "ammo", "scope", "wind", "range", "shooter", "clickUnit", "rangeDate"}) {
			assertEquals(settings("", "", "").getString(key), out.getString(key));
		}
		assertEquals(0.224, out.getDouble("bulletDiameter"), 0);
		assertEquals(50, out.getInt("temperature"));
		// 200 yd × 0.9144 = 182.88 rounds to 183 m. 0.224 in × 25.4 = 5.6896 rounds to 5.69 mm. (0
		// − 32) × 5/9 = −17.8 rounds to −18.
		assertEquals("{\"distance\":\"183\",\"dia\":\"5.69\",\"temp\":\"-18\"}", page.imperialToMetric("200", "0.224", "0"));

		// In the metric system, `updateSettings` converts into the bucket's imperial values. 100 m
		// × 1.09361 = 109.361 yd, and 7 °C × 9/5 + 32 = 44.6 °F.
		Preference.getPreference().setSysUnit("METR");
		page.updateSettings(settings("100", "7.62", "7").toString());
		assertEquals(109.361, bucket.getShootingDistance(), 1e-9);
		assertEquals(44.6, bucket.getTemperature(), 1e-9);
		out = new JSONObject(page.getSettings());
		assertEquals("METR", out.getString("sysUnit"));
		// `getSettings` converts back, returning 100 and 7, while the bullet diameter comes back
		// as the 7.62 that was entered.
		assertEquals(100, out.getInt("distance"));
		assertEquals(7, out.getInt("temperature"));
		assertEquals(7.62, out.getDouble("bulletDiameter"), 0);
		// 100 m gives 109 yd, 7.62 mm / 25.4 gives 0.3 in, and 20 °C × 9/5 + 32 gives 68 °F.
		assertEquals("{\"distance\":\"109\",\"dia\":\"0.3\",\"temp\":\"68\"}", page.metricToImperial("100", "7.62", "20"));

		// a new start reads what was saved
		MeasureBucket.getBucket().setShootingDistance(1);
		// `loadPreference` brings back 109.361, so `updateSettings` saved the value, not just set
		// it on the bucket.
		MeasureBucket.getBucket().loadPreference();
		assertEquals(109.361, MeasureBucket.getBucket().getShootingDistance(), 1e-9);
		// an empty number field saves nothing
		page.updateSettings(settings("", "7.62", "7").toString());
		assertEquals(109.361, MeasureBucket.getBucket().getShootingDistance(), 1e-9);
	}

	@Test
	public void choosingABuiltInTargetShowsOnTheAnalysisScreen() throws Exception {
		JavaScriptBridge page = fromAnalysis(R.id.target_button, "targets.html");
		JSONArray cates = new JSONObject(page.getTargetCateList()).getJSONArray("cates");
		// ISSF is the first category, and the lower-case name "issf" still finds its targets.
		assertEquals("ISSF", cates.getJSONObject(0).getString("cate"));
		JSONObject issf = new JSONObject(page.getTargetList("issf")).getJSONArray("targets").getJSONObject(0);
		assertEquals("METR", issf.getString("sysunit"));
		page.setTarget(issf.getString("name"), issf.getString("category"));
		// Pausing and resuming the analysis screen refreshes its target list, with the chosen
		// target at the top.
		analysis.pause().resume();
		ListView names = analysis.get().findViewById(R.id.targetNameList);
		assertEquals("ISSF 50m Rifle", names.getAdapter().getItem(0));
		// The chosen target survives a reload, so `setTarget` saves it.
		MeasureBucket.getBucket().loadPreference();
		assertEquals("ISSF 50m Rifle", MeasureBucket.getBucket().getTargetPaper().getTargetName());
	}

	/**
	 * Builds a user-defined imperial target as `saveSelfDefinedTargetList` takes it. Every number
	 * is a string, and there are two rings: score 10 at diameter 1 and score 9 at diameter 2.
	 */
	private static String target(String name, String description) throws Exception {
		JSONObject target = new JSONObject();
		target.put("name", name);
		target.put("description", description);
		target.put("distance", "100");
		target.put("bullseye", "0.5");
		target.put("sysunit", "IMP");
		target.put("category", "User Defined");
		target.put("rings", new JSONArray("[{\"score\":\"10\",\"diameter\":\"1\"},{\"score\":\"9\",\"diameter\":\"2\"}]"));
		return target.toString();
	}

	@Test
	public void selfDefinedTargetsAreSavedReplacedByNameAndChosen() throws Exception {
		JavaScriptBridge page = fromAnalysis(R.id.target_button, "targets.html");
		page.saveSelfDefinedTargetList(target("Mine", "first"));
		page.saveSelfDefinedTargetList(target("Other", "second"));
		// Saving "Mine" again replaces the stored entry of that name in its place. The list stays
		// at two, with "Mine" still first.
		page.saveSelfDefinedTargetList(target("Mine", "edited"));
		JSONArray saved = new JSONObject(page.getSelfDefinedTargetList()).getJSONArray("targets");
		assertEquals(2, saved.length());
		assertEquals("edited", saved.getJSONObject(0).getString("description"));

		// Once self-defined targets are saved, "User Defined" is among the categories.
		assertTrue(page.getTargetCateList().contains("\"User Defined\""));
		assertEquals(2, new JSONObject(page.getTargetList("User Defined")).getJSONArray("targets").length());
		page.setTarget("Other", "User Defined");
		// `setTarget` builds the bucket's `TargetPaper` from the saved JSON, turning the ring
		// strings into numbers.
		TargetPaper chosen = MeasureBucket.getBucket().getTargetPaper();
		assertEquals("Other", chosen.getTargetName());
		List<RingMark> rings = chosen.getRingMarks();
		assertEquals(10, rings.get(0).getScore(), 0);
		assertEquals(2, rings.get(1).getDiameter(), 0);
	}

	@Test
	public void addScoreRingReplacesAScoreAndSortsANewOne() throws Exception {
		JavaScriptBridge page = fromAnalysis(R.id.target_button, "targets.html");
		// `addScoreRing` takes and returns a JSON array string of rings. Adding 10, 8 and then 9
		// gives the order 10, 9, 8, highest score first.
		String rings = page.addScoreRing("[]", "10", "1");
		rings = page.addScoreRing(rings, "8", "3");
		rings = page.addScoreRing(rings, "9", "2");
		JSONArray sorted = new JSONArray(rings);
		assertEquals(3, sorted.length());
		assertEquals(9, sorted.getJSONObject(1).getDouble("score"), 0);
		// A ring with an existing score replaces that ring's diameter rather than adding a fourth
		// ring.
		JSONArray replaced = new JSONArray(page.addScoreRing(rings, "10", "1.5"));
		assertEquals(3, replaced.length());
		assertEquals(1.5, replaced.getJSONObject(0).getDouble("diameter"), 0);
		// An empty score returns the input string unchanged.
		assertEquals(rings, page.addScoreRing(rings, "", "2"));
	}

	@Test
	public void aPreferenceChangeChangesTheLabels() throws Exception {
		JavaScriptBridge page = fromAnalysis(R.id.preference_button2, "preference.html");
		ShootingGroup group = MeasureBucket.getBucket().getDefaultGroup();
		group.setGroupSize(1.0);
		// The default group is at 100 yards, where 1 MOA is about 1.047 in, so 1.0 in shows as 1.0
		// / 1.047 ≈ 0.96 MOA.
		assertEquals("1.0\" (0.96MOA)", group.getGroupLabel());
		JSONObject pref = new JSONObject(page.getPreference());
		pref.put("sysUnit", "METR");
		pref.put("accUnit", "MIL");
		pref.put("printScope", "No");
		page.savePreference(pref.toString());
		// The same group object relabels itself after the preference change. 1.0 in = 25.4 mm
		// shows as 25mm, and 100 yd = 91.44 m shows as 91m.
		assertEquals("25mm (0.277mil)", group.getGroupLabel());
		assertEquals("91m", group.getDistanceLabel());
		// With `printScope` set to "No", no display line starts with "Scope".
		assertTrue(group.getDisplayItems().stream().noneMatch(line -> line.startsWith("Scope")));
		assertTrue(new JSONObject(page.getPreference()).getString("printScope").equals("No"));
		// `backToHome` finishes the page activity (`web`).
		page.backToHome();
		assertTrue(web.isFinishing());
	}
}
