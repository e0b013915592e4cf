/*
 * Holds display and print settings in one lazily created instance. Flags are "Yes"/"No" strings
 * and units are name strings, with defaults set in the field initialisers. getPreference creates
 * the instance once and fills it from a JSON preference file, and savePreference writes the
 * current values back under the same keys. The key names in loadPreference and getPreferenceJson
 * must therefore stay in step; the POI flag uses "printPOI" in both.
 */
package com.ixnorel.perfectshoot.util;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import org.json.JSONObject;

public class Preference
{
	private static Preference preference;
	private String accUnit = "MOA";
	private String sysUnit = "IMP";
	private String simpleLabel = "No";
	private String printScope = "Yes";
	private String printGroupArea = "Yes";
	private String printMeanRadius = "Yes";
	private String printPoi = "Yes";
	private String printTemperature = "Yes";
	private String printWind = "Yes";
	private String printRange = "Yes";
	private String printShooter = "Yes";
	private String printDate = "Yes";
	private String printGroup = "Yes";
	private String showTips = "Yes";
	
	/**
	 * Creates the instance on first call and loads the file at once; later calls return the same
	 * object without rereading the file.
	 */
	public static Preference getPreference()
	{
		if(preference==null)
		{
			preference = new Preference();
			preference.loadPreference();
		}
		return preference;
	}
	
	/**
	 * Writes through the static field rather than this, which works because getPreference assigns
	 * that field before calling this method. Keys are applied in order, and the first missing or
	 * unreadable key ends loading, so earlier settings take the file's values and later ones keep
	 * their defaults. A missing file leaves every default in place.
	 */
	public void loadPreference()
	{
		File file = new File(AppConstants.getPreferenceFile());
		if(file.exists())
		{
			Scanner sc = null;
			try
			{
				sc = new Scanner(file);
				String json = sc.useDelimiter("\\Z").next();
				
				JSONObject pref = new JSONObject(json);
				
				preference.setSysUnit(pref.getString("sysUnit"));
				preference.setAccUnit(pref.getString("accUnit"));
				preference.setPrintScope(pref.getString("printScope"));
				preference.setPrintGroup(pref.getString("printGroup"));
				preference.setPrintGroupArea(pref.getString("printGroupArea"));
				preference.setPrintMeanRadius(pref.getString("printMeanRadius"));
				preference.setPrintPoi(pref.getString("printPOI"));
				preference.setPrintTemperature(pref.getString("printTemperature"));
				preference.setPrintWind(pref.getString("printWind"));
				preference.setPrintRange(pref.getString("printRange"));
				preference.setPrintShooter(pref.getString("printShooter"));
				preference.setPrintDate(pref.getString("printDate"));
				if(pref.getString("simpleLabel")==null)preference.setSimpleLabel("No");
				else preference.setSimpleLabel(pref.getString("simpleLabel"));
				if(pref.getString("showTips")==null)preference.setShowTips("Yes");
				else preference.setShowTips(pref.getString("showTips"));
			}
			catch(Exception e){}
			finally
			{
				// Closing in finally releases the file even when parsing stops partway.
				if(sc!=null) sc.close();
			}
		}
	}
	
	/**
	 * Builds the JSON read by loadPreference; any exception is swallowed and yields whatever keys
	 * were added before it.
	 */
	public String getPreferenceJson()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("sysUnit", preference.getSysUnit());
			json.put("accUnit", preference.getAccUnit());
			json.put("printScope", preference.getPrintScope());
			json.put("printGroupArea", preference.getPrintGroupArea());
			json.put("printMeanRadius", preference.getPrintMeanRadius());
			json.put("printPOI", preference.getPrintPoi());
			json.put("printTemperature", preference.getPrintTemperature());
			json.put("printWind", preference.getPrintWind());
			json.put("printRange", preference.getPrintRange());
			json.put("printShooter", preference.getPrintShooter());
			json.put("printDate", preference.getPrintDate());
			json.put("printGroup", preference.getPrintGroup());
			json.put("simpleLabel", preference.getSimpleLabel());
			json.put("showTips", preference.getShowTips());
		}
		catch (Exception e)
		{
		}
		return json.toString();
	}
	
	/**
	 * Overwrites the preference file with the current values; write errors are ignored, so the
	 * in-memory settings can differ from the file.
	 */
	public void savePreference()
	{
		try
		{
			String pjson = getPreferenceJson();
			FileWriter fw = new FileWriter(AppConstants.getPreferenceFile());
			fw.write(pjson);
			fw.flush();
			fw.close();
		}
		catch(Exception e){}
	}
	
	/**
	 * Private so the only instance comes from getPreference.
	 */
	private Preference(){}

	public String getAccUnit()
	{
		return accUnit;
	}

	public String getPrintDate()
	{
		return printDate;
	}

	public String getPrintGroup()
	{
		return printGroup;
	}

	public String getPrintGroupArea()
	{
		return printGroupArea;
	}

	public String getPrintMeanRadius()
	{
		return printMeanRadius;
	}

	public String getPrintPoi()
	{
		return printPoi;
	}

	public String getPrintRange()
	{
		return printRange;
	}

	public String getPrintScope()
	{
		return printScope;
	}

	public String getPrintShooter()
	{
		return printShooter;
	}

	public String getPrintTemperature()
	{
		return printTemperature;
	}

	public String getPrintWind()
	{
		return printWind;
	}

	public String getShowTips()
	{
		return showTips;
	}

	public String getSimpleLabel()
	{
		return simpleLabel;
	}

	public String getSysUnit()
	{
		return sysUnit;
	}

	public void setAccUnit(String accUnit)
	{
		this.accUnit = accUnit;
	}

	public void setPrintDate(String printDate)
	{
		this.printDate = printDate;
	}

	public void setPrintGroup(String printGroup)
	{
		this.printGroup = printGroup;
	}

	public void setPrintGroupArea(String printGroupArea)
	{
		this.printGroupArea = printGroupArea;
	}

	public void setPrintMeanRadius(String printMeanRadius)
	{
		this.printMeanRadius = printMeanRadius;
	}

	public void setPrintPoi(String printPoi)
	{
		this.printPoi = printPoi;
	}

	public void setPrintRange(String printRange)
	{
		this.printRange = printRange;
	}

	public void setPrintScope(String printScope)
	{
		this.printScope = printScope;
	}

	public void setPrintShooter(String printShooter)
	{
		this.printShooter = printShooter;
	}

	public void setPrintTemperature(String printTemperature)
	{
		this.printTemperature = printTemperature;
	}

	public void setPrintWind(String printWind)
	{
		this.printWind = printWind;
	}

	public void setShowTips(String showTips)
	{
		this.showTips = showTips;
	}

	public void setSimpleLabel(String simpleLabel)
	{
		this.simpleLabel = simpleLabel;
	}

	public void setSysUnit(String sysUnit)
	{
		this.sysUnit = sysUnit;
	}	
	
	

}
