/*
 * Exposes app data and actions to JavaScript running in a WebView; methods marked
 * @JavascriptInterface are callable from the page and mostly answer with JSON strings. State is
 * read and written through static MetaDataManager lists, the MeasureBucket and Preference
 * singletons, and AppConstants. Some readers call MetaDataManager.loadGroups first, while
 * viewGroupDetail and setTarget use the lists without reloading. Measurements are kept in yards,
 * inches and Fahrenheit and converted for metric users on the way out and back in. Most failures
 * are caught and logged or ignored, so a caller may get partial or empty JSON and no error.
 */
package com.ixnorel.perfectshoot.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixnorel.perfectshoot.activity.ViewDetailResultActivity;
import com.ixnorel.perfectshoot.target.RingMark;
import com.ixnorel.perfectshoot.target.TargetPaper;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.MetaDataManager;
import com.ixnorel.perfectshoot.util.Preference;
import com.ixnorel.perfectshoot.util.ShootingGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptBridge
{
	/**
	 * Used to start activities; backToHome casts it to Activity, so that call needs the bridge to
	 * be built with an Activity.
	 */
	Context cxt;
	/**
	 * The extra key under which ViewDetailResultActivity receives the selected group.
	 */
	public final static String GROUP_DATA = "SELECTED_GROUP";
	
	public JavaScriptBridge(Context c)
	{
		cxt = c;
	}
	
	/**
	 * Returns a two-element JSON array; ("a", "b") gives ["Hello a","Hello b"].
	 */
	@JavascriptInterface
	public String doIt(String txt1, String txt2)
	{
		JSONArray aru = new JSONArray();
		aru.put("Hello " + txt1);
		aru.put("Hello " + txt2);
		return aru.toString();
	}
	
	@JavascriptInterface
	public String getUrl()
	{
		return AppConstants.URL;
	}
	
	@JavascriptInterface
	public void backToHome()
	{
		((Activity) cxt).finish();
	}
	
	/**
	 * Reloads groups, then answers {"firearms":[{"firearm":...},...]}; any exception leaves the
	 * answer as {}.
	 */
	@JavascriptInterface
	public String getFirearmModelList()
	{
		MetaDataManager.loadGroups();
		JSONObject object = new JSONObject();
		try 
		{
			JSONArray array = new JSONArray();
			for(String firearm : MetaDataManager.FIRARM_LIST)
			{
				JSONObject objectFirearm = new JSONObject();
				objectFirearm.put("firearm", firearm);
				
				array.put(objectFirearm);
			} 
			
			object.put("firearms", array);
		}
		catch(Exception e)
		{
			// ignore
		}
		return object.toString();
	}
	
	@JavascriptInterface
	public String getShootingResultList(String firearmName)
	{
		MetaDataManager.loadGroups();
		List<ShootingGroup> groupList = MetaDataManager.getGroupList(firearmName);
		JSONObject object = new JSONObject();
		
		try
		{
			JSONArray array = new JSONArray();
			// Because the array is added only after the loop, a null list or a failure on any
			// group leaves the answer as {}.
			for (ShootingGroup group : groupList)
			{
				JSONObject objectGroup = new JSONObject();
				objectGroup.put("firearm", group.getFirearm());
				objectGroup.put("id", group.getId());
				objectGroup.put("date", group.getDateTime());
				objectGroup.put("ammo", group.getAmmo());
				objectGroup.put("rangeName", group.getRangeName());
				// The "group" key carries the distance label and "date" the date-time.
				objectGroup.put("group", group.getDistanceLabel());
				objectGroup.put("score", group.getScoreString());
				objectGroup.put("shooter", group.getShooter());
				
				array.put(objectGroup);
			}
			object.put("groups", array);
		}
		catch (Exception e)
		{
			// ignore
		}
		
		return object.toString();
	}
	
	@JavascriptInterface
	public void viewGroupDetail(String id, String firearmName)
	{
		// The first group whose id equals the given id is taken; with no match nothing is started.
		List<ShootingGroup> groupList = MetaDataManager.getGroupList(firearmName);
		ShootingGroup selectedGroup = null;
		for (ShootingGroup group : groupList)
		{
			if (group.getId().equals(id))
			{
				selectedGroup = group;
				break;
			}
		}
		
		if(selectedGroup != null)
		{
			Intent i = new Intent(cxt, ViewDetailResultActivity.class);
	        // putExtra accepts this object only as a Serializable or Parcelable;
	        // ViewDetailResultActivity reads it back under GROUP_DATA.
	        i.putExtra(GROUP_DATA, selectedGroup);
	        cxt.startActivity(i);
		}
	}
	
	@JavascriptInterface
	public String getSettings()
	{
		MeasureBucket bucket = MeasureBucket.getBucket();
		JSONObject object = new JSONObject();
		try
		{
			object.put("sysUnit", Preference.getPreference().getSysUnit());
			
			object.put("firearm", bucket.getFirearm());
			object.put("ammo", bucket.getAmmo());
			object.put("scope", bucket.getScope());
			object.put("click", bucket.getClick());
			object.put("range", bucket.getRangeName());
			object.put("shooter", bucket.getShooter());
			object.put("wind", bucket.getWind());
			object.put("clickUnit", bucket.getClickUnit());
			// updateSettings turns this value back with fm4tofm2.
			object.put("rangeDate", AppConstants.fm2tofm4(bucket.getRangeDate()));
			
			// The bucket keeps yards, inches and Fahrenheit; metric users see them converted. 100
			// yd gives round(100 / 1.09361) = 91 m, and 0.308 in gives 7.82 mm.
			if (bucket.isMetric())
			{
				object.put("distance", (int) Math.round(bucket.getShootingDistance() / 1.09361));
				// Millimetres keep two decimals; inches below keep three.
				object.put("bulletDiameter", roundTo2(bucket.getBulletDiameter() / 0.0393701));
				object.put("temperature", (int) Math.round((bucket.getTemperature() - 32.0) / 1.8));
			}
			else
			{
				object.put("distance", (int) Math.round(bucket.getShootingDistance()));
				object.put("bulletDiameter", roundTo3(bucket.getBulletDiameter()));
				object.put("temperature", (int) Math.round(bucket.getTemperature()));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return object.toString();
	}
	
	@JavascriptInterface
	public void updateSettings(String json)
	{
		try
		{
			// A missing string key after the numbers throws midway: the earlier setters have
			// already changed the bucket, but savePreference is not reached.
			JSONObject object = new JSONObject(json);
			// All four numbers arrive as strings; a non-numeric one throws NumberFormatException
			// before anything is set, so nothing is saved.
			double distance = Double.parseDouble(object.getString("distance"));
			double bulletDiameter = Double.parseDouble(object.getString("bulletDiameter"));
			double temperature = Double.parseDouble(object.getString("temperature"));
			double click = Double.parseDouble(object.getString("click"));
			
			MeasureBucket bucket = MeasureBucket.getBucket();
			bucket.setAmmo(object.getString("ammo"));
			bucket.setFirearm(object.getString("firearm"));
			bucket.setScope(object.getString("scope"));
			bucket.setClick(click);
			bucket.setWind(object.getString("wind"));
			bucket.setRangeName(object.getString("range"));
			bucket.setShooter(object.getString("shooter"));
			bucket.setClickUnit(object.getString("clickUnit"));
			bucket.setRangeDate(AppConstants.fm4tofm2(object.getString("rangeDate")));
			
			// Input in metric is turned back to the stored imperial units, the inverse of
			// getSettings; 91 m becomes about 99.5 yd.
			if (bucket.isMetric())
			{
				// These undo the getSettings factors, so the bucket always receives imperial
				// values.
				distance = distance * 1.09361;
				bulletDiameter = bulletDiameter * 0.0393701;
				temperature = temperature * 1.8 + 32.0;
			}
			
			bucket.setShootingDistance(distance);
			bucket.setBulletDiameter(bulletDiameter);
			bucket.setTemperature(temperature);
			bucket.savePreference();
		}
		catch (JSONException | NumberFormatException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Each field is converted only when not blank, and blank gives "". Keys are "dia" and "temp",
	 * not the getSettings names. 7.62 mm gives 0.3 in and 20 °C gives 68 °F. A non-number makes
	 * all three puts skipped, giving {}.
	 */
	@JavascriptInterface
	public String metricToImperial(String metricDistance, String metricDiameter, String metricTemperature)
	{
		JSONObject object = new JSONObject();
		try
		{
			String distance = "";
			String bulletDiameter = "";
			String temperature = "";
			if (metricDistance.trim().length() > 0)
			{
				// Rounded to the nearest whole number, so 100 m gives 109 yd.
				distance = "" + (int) Math.round(Double.parseDouble(metricDistance.trim()) * 1.09361);
			}
			
			if (metricDiameter.trim().length() > 0)
			{
				bulletDiameter = "" + roundTo3(Double.parseDouble(metricDiameter.trim()) * 0.0393701);
			}
			
			if (metricTemperature.trim().length() > 0)
			{
				temperature = "" + (int) Math.round(Double.parseDouble(metricTemperature.trim()) * 1.8 + 32.0);
			}
			object.put("distance", distance);
			object.put("dia", bulletDiameter);
			object.put("temp", temperature);
		}
		catch (Exception e)
		{
			// ignore
		}
		return object.toString();
	}
	
	/**
	 * Mirrors metricToImperial: 0.308 in gives 7.82 mm and 68 °F gives 20 °C; any non-number gives
	 * {}.
	 */
	@JavascriptInterface
	public String imperialToMetric(String imperialDistance, String imperialDiameter, String imperialTemperature)
	{
		JSONObject object = new JSONObject();
		try
		{
			String distance = "";
			String bulletDiameter = "";
			String temperature = "";
			if (imperialDistance.trim().length() > 0)
			{
				// Rounded as in getSettings: 100 yd gives 91 m.
				distance = "" + (int) Math.round(Double.parseDouble(imperialDistance.trim()) / 1.09361);
			}
			
			if (imperialDiameter.trim().length() > 0)
			{
				bulletDiameter = "" + roundTo2(Double.parseDouble(imperialDiameter.trim()) / 0.0393701);
			}
			
			if (imperialTemperature.trim().length() > 0)
			{
				temperature = "" + (int) Math.round((Double.parseDouble(imperialTemperature.trim()) - 32.0) / 1.8);
			}
			object.put("distance", distance);
			object.put("dia", bulletDiameter);
			object.put("temp", temperature);
		}
		catch (Exception e)
		{
			// ignore
		}
		return object.toString();
	}
	
	/**
	 * Each target is serialized by MetaDataManager.targetToJson; a failure yields {} with no
	 * partial list.
	 */
	@JavascriptInterface
	public String getTargetList(String target_category)
	{
		JSONObject object = new JSONObject();
		try
		{
			JSONArray array = new JSONArray();
			List<TargetPaper> targetList = MetaDataManager.getTargetList(target_category);
			for(TargetPaper target: targetList)
			{
				array.put(MetaDataManager.targetToJson(target));
			}
			object.put("targets", array);
		}
		catch (Exception e)
		{
			// ignore
		}
		return object.toString();
	}
	
	@JavascriptInterface
	public String getTargetCateList()
	{
		// Its return value is discarded; only the static TARGET_CATE_LIST is read afterwards.
		MetaDataManager.getTargetPapers();
		JSONObject object = new JSONObject();
		try
		{
			JSONArray array = new JSONArray();
			for(String tCate: MetaDataManager.TARGET_CATE_LIST)
			{
				JSONObject objectCate = new JSONObject();
				objectCate.put("cate", tCate);
				array.put(objectCate);
			}
			object.put("cates", array);
		}
		catch (Exception e)
		{
			// ignore
		}
		return object.toString();
	}
	
	@JavascriptInterface
	public void setTarget(String targetName, String targetCate)
	{
		TargetPaper target = null;
		// Name and category must both match and the first match wins; an unknown pair leaves the
		// bucket unchanged and nothing is saved.
		for (TargetPaper target2 : MetaDataManager.ALL_TARGETS)
		{
			if (target2.getTargetName().equals(targetName) && target2.getTargetCategory().equals(targetCate))
			{
				target = target2;
				break;
			}
		}
		
		if (target != null)
		{
			MeasureBucket bucket = MeasureBucket.getBucket();
			bucket.setTargetPaper(target);
			bucket.savePreference();
		}
	}
	
	@JavascriptInterface
	public String getSelfDefinedTargetList()
	{
		return MetaDataManager.getSelfDefinedTargetPapersJson();
	}
	
	/**
	 * Merges a ring into a JSON array of score/diameter objects and returns the new sorted array.
	 * With [{"score":10,"diameter":1},{"score":9,"diameter":2}], score "9" and diameter "3", the 9
	 * ring takes diameter 3 and no ring is appended. Null, "[]" and shorter input skip parsing and
	 * give a one-ring array.
	 */
	@JavascriptInterface
	public String addScoreRing(String jsonRings, String score, String diameter)
	{
		List<RingMark> ringMarks = new ArrayList<RingMark>();
		double newScore;
		double newDiameter;
		try
		{
			newScore = Double.parseDouble(score);
			newDiameter = Double.parseDouble(diameter);
		}
		catch (NumberFormatException e)
		{
			// a ring without a number adds nothing
			return jsonRings;
		}
		RingMark newMark = null;
		boolean overwrite = false;
		if (jsonRings != null && jsonRings.length() > 2)
		{
			try
			{
				JSONArray array = new JSONArray(jsonRings);
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject object = (JSONObject) array.get(i);
					// getString also returns numbers stored as JSON numbers, so both forms parse;
					// every existing ring with the new score gets the new diameter.
					double ringScore = Double.parseDouble(object.getString("score"));
					if (ringScore == newScore)
					{
						newMark = new RingMark(ringScore, newDiameter);
						overwrite = true;
					}
					else
					{
						double ringDiameter = Double.parseDouble(object.getString("diameter"));
						newMark = new RingMark(ringScore, ringDiameter);
					}
					
					ringMarks.add(newMark);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		if (!overwrite)
		{
			newMark = new RingMark(newScore, newDiameter);
			ringMarks.add(newMark);
		}
		
		// The order comes from RingMark's compareTo.
		Collections.sort(ringMarks);
		
		JSONArray array = new JSONArray();
		for (RingMark ringMark : ringMarks)
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("score", ringMark.getScore());
				object.put("diameter", ringMark.getDiameter());
				array.put(object);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return array.toString();
	}
	
	@JavascriptInterface
	public void saveSelfDefinedTargetList(String jsonTargetList)
	{
		MetaDataManager.saveSelfDefinedTargetPapers(jsonTargetList);
	}
	
	@JavascriptInterface
	public String getSystemUnit()
	{
		return Preference.getPreference().getSysUnit();
	}
	
	@JavascriptInterface
	public String isResultChanged()
	{
		// Read and clear: returns "YES" once after removeGroup sets the flag, then "NO" until it
		// is set again.
		if (AppConstants.RESULTS_CHANGED)
		{
			AppConstants.RESULTS_CHANGED = false;
			return "YES";
		}
		return "NO";
	}
	
	@JavascriptInterface
	public String getPreference()
	{
		return Preference.getPreference().getPreferenceJson();
	}
	
	@JavascriptInterface
	public void savePreference(String submitText)
	{
		try
		{
			// A missing key throws partway: earlier setters have applied, but
			// preference.savePreference is not called.
			JSONObject object = new JSONObject(submitText);
			Preference preference = Preference.getPreference();
			preference.setSysUnit(object.getString("sysUnit"));
			preference.setAccUnit(object.getString("accUnit"));
			preference.setPrintScope(object.getString("printScope"));
			preference.setPrintGroupArea(object.getString("printGroupArea"));
			preference.setPrintMeanRadius(object.getString("printMeanRadius"));
			preference.setPrintPoi(object.getString("printPOI"));
			preference.setPrintTemperature(object.getString("printTemperature"));
			preference.setPrintWind(object.getString("printWind"));
			preference.setPrintRange(object.getString("printRange"));
			preference.setPrintShooter(object.getString("printShooter"));
			preference.setPrintDate(object.getString("printDate"));
			preference.setPrintGroup(object.getString("printGroup"));
			preference.setSimpleLabel(object.getString("simpleLabel"));
			preference.savePreference();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Rounds half up at two decimals: 7.8234 becomes 782.34, rounds to 782, and gives 7.82.
	 */
	public double roundTo2(double d)
	{
		return ((double) Math.round(d * 100)) / 100;
	}
	
	public double roundTo3(double d)
	{
		return ((double) Math.round(d * 1000)) / 1000;
	}
	
	/**
	 * Four decimals, as in roundTo2: 1.23456 becomes 12345.6, rounds to 12346, and gives 1.2346.
	 */
	public double roundTo4(double d)
	{
		return ((double) Math.round(d * 10000)) / 10000;
	}
}
