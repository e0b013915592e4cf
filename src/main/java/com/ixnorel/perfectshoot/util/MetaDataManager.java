/*
 * Loads and saves the app's data files and caches their contents in static fields: shooting groups
 * in an XML metadata file, loading logs and built-in target definitions in XML, user-defined
 * targets in JSON, and account settings in XML. Each load method rebuilds three things together: a
 * full list, a sorted list of distinct keys and an upper-cased key-to-list lookup. The getters
 * read only those caches, so the matching load must run before its getter. Group changes rewrite
 * the whole metadata file. The parse helpers at the end turn missing or malformed text into 0, 0.0
 * or an empty string.
 */
package com.ixnorel.perfectshoot.util;

import com.ixnorel.perfectshoot.target.RingMark;
import com.ixnorel.perfectshoot.target.TargetPaper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataManager
{
	/**
	 * Built-in targets followed by any user-defined ones; rebuilt by getTargetPapers.
	 */
	public static List<TargetPaper> ALL_TARGETS;
	/**
	 * Sorted distinct categories with their original case, plus "User Defined" when user targets
	 * exist.
	 */
	public static List<String> TARGET_CATE_LIST;
	public static List<ShootingGroup> ALL_GROUPS;
	/**
	 * Sorted distinct firearm names with their original case; GROUP_LOOKUP keys are the
	 * upper-cased forms.
	 */
	public static List<String> FIRARM_LIST;
	public static List<LoadingLog> ALL_LOADS;
	/**
	 * Sorted distinct calibers, with "All" sorted alphabetically among them rather than kept
	 * first.
	 */
	public static List<String> CALIBER_LIST;
	
	/**
	 * Lookup keys are upper-cased so the getters below match case-insensitively; each list holds
	 * the same objects as the matching full list.
	 */
	public static HashMap<String, List<TargetPaper>> TARGET_LOOKUP;
	public static HashMap<String, List<ShootingGroup>> GROUP_LOOKUP;
	public static HashMap<String, List<LoadingLog>> LAOD_LOOKUP;
	

	/**
	 * Returns the cached list itself for "All" (any case), so changes to it alter the cache; an
	 * unknown category gets a fresh empty list.
	 */
	public static List<TargetPaper> getTargetList(String cate)
	{
		if("All".equalsIgnoreCase(cate)) return ALL_TARGETS;
		if(TARGET_LOOKUP.get(cate.toUpperCase())!=null) return TARGET_LOOKUP.get(cate.toUpperCase());
		return new ArrayList<TargetPaper>();
	}
	
	public static List<ShootingGroup> getGroupList(String firearm)
	{
		if("All".equalsIgnoreCase(firearm)) return ALL_GROUPS;
		if(GROUP_LOOKUP.get(firearm.toUpperCase())!=null) return GROUP_LOOKUP.get(firearm.toUpperCase());
		return new ArrayList<ShootingGroup>();
	}
	
	/**
	 * Unlike the two getters above, an unknown caliber returns null rather than an empty list.
	 */
	public static List<LoadingLog> getLoadLog(String caliber)
	{
		if("All".equalsIgnoreCase(caliber)) return ALL_LOADS;
		return LAOD_LOOKUP.get(caliber.toUpperCase());
	}
	
	/**
	 * Builds a new document with a "shootingresult" root, so the written file holds exactly the
	 * given list and nothing already on disk.
	 */
	public static void saveGroups(List<ShootingGroup> allGroups)
	{
		Document document = DocumentHelper.createDocument();
		document.addElement("shootingresult");
		for(ShootingGroup one: allGroups)
		{
			addNewGroup(document, one);
		}
		saveMetaDataFile(document.asXML());
	}
	
	/**
	 * Appends to the file's current contents, so the metadata file must already exist and parse;
	 * otherwise the stack trace is printed and nothing is written. ALL_GROUPS is not refreshed
	 * here.
	 */
	public static void addGroup(ShootingGroup group )
	{
		try
		{
			SAXReader reader = new SAXReader();
			Document doc = reader.read(new File(AppConstants.getMetaDataFileName()));
			addNewGroup(doc, group);
			saveMetaDataFile(doc.asXML());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one group as a "group" element under the root; the element names must match those
	 * loadGroups reads, including "numodshot" and "loadkey".
	 */
	private static void addNewGroup(Document doc, ShootingGroup group)
	{
		Element root = doc.getRootElement();
		Element targetNode = root.addElement("group");
		// The unit attribute records the current preference, not a value stored on the group, and
		// loadGroups does not read it back.
		targetNode.addAttribute("unit", Preference.getPreference().getSysUnit());
		
		Element imagefileNode = targetNode.addElement("imagefile");
		imagefileNode.addText(group.getImageFileName());
		
		Element distNode = targetNode.addElement("distance");
		distNode.addText(group.getShootingDistance()+"");

		Element bulletNode = targetNode.addElement("bulletdia");
		bulletNode.addText(group.getBulletDiameter()+"");	
		
		Element firearmNode = targetNode.addElement("firearm");
		firearmNode.addText(group.getFirearm());
		
		Element ammoNode = targetNode.addElement("ammo");
		ammoNode.addText(group.getAmmo());
		
		Element scopeNode = targetNode.addElement("scope");
		scopeNode.addText(group.getScope());
		
		Element clickNode = targetNode.addElement("click");
		clickNode.addText(group.getClick()+"");
		
		Element clickunitNode = targetNode.addElement("clickunit");
		clickunitNode.addText(group.getClickUnit());
		
		Element groupSizeNode = targetNode.addElement("groupsize");
		groupSizeNode.addText(group.getGroupSize()+"");
		
		Element groupWidthNode = targetNode.addElement("groupwidth");
		groupWidthNode.addText(group.getGroupWidth()+"");
		
		Element groupHeightNode = targetNode.addElement("groupheight");
		groupHeightNode.addText(group.getGroupHeight()+"");
		
		Element secDiameterNode = targetNode.addElement("secdiameter");
		secDiameterNode.addText(group.getSecDiameter()+"");
		
		Element meanRadiusNode = targetNode.addElement("meanRadius");
		meanRadiusNode.addText(group.getMeanRadius()+"");
		
		Element poiXNode = targetNode.addElement("poix");
		poiXNode.addText(group.getPoiX()+"");
		
		Element poiYNode = targetNode.addElement("poiy");
		poiYNode.addText(group.getPoiY()+"");
		
		Element dateNode = targetNode.addElement("date");
		dateNode.addText(group.getDateTime());
		
		Element numofShotNode = targetNode.addElement("numodshot");
		numofShotNode.addText(group.getNumOfShot()+"");
		
		Element temperatrueNode = targetNode.addElement("temperature");
		temperatrueNode.addText(group.getTemperature()+"");
		
		Element rangeNameNode = targetNode.addElement("rangeName");
		rangeNameNode.addText(group.getRangeName());
		
		Element windNode = targetNode.addElement("wind");
		windNode.addText(group.getWind());
		
		Element loadIdNode = targetNode.addElement("loadkey");
		loadIdNode.addText(group.getAmmoKey());
		
		Element notesNode = targetNode.addElement("notes");
		notesNode.addText(group.getNotes());
		
		Element shooterNode = targetNode.addElement("shooter");
		shooterNode.addText(group.getShooter());
		
		
		// The target and score elements are always written, while loadGroups reads them only when
		// a target element is present.
		Element targetNameNode = targetNode.addElement("target");
		targetNameNode.addText(group.getTargetName());
		Element totalScoreNode = targetNode.addElement("totalscore");
		totalScoreNode.addText(group.getTotalScore()+"");
		
		Element averageScoreNode = targetNode.addElement("averagescore");
		averageScoreNode.addText(group.getAverageScore()+"");
		
		Element xNode = targetNode.addElement("xcount");
		xNode.addText(group.getXcount()+"");
		
		Element idNode = targetNode.addElement("id");
		idNode.addText(group.getId());			
	}
	
	/**
	 * Matches by id and removes only the first match. It then deletes the group's image, rewrites
	 * the file from the remaining list and reloads it, which refreshes ALL_GROUPS, FIRARM_LIST and
	 * GROUP_LOOKUP.
	 */
	public static void removeGroup(List<ShootingGroup> allGroupList,ShootingGroup group)
	{
		for(int i=0; i<allGroupList.size();i++)
		{
			ShootingGroup one = allGroupList.get(i);
			if(one.getId().equals(group.getId()))
			{
				allGroupList.remove(i);
				break;
			}
		}

		File file = new File(AppConstants.getImageFolder()+group.getImageFileName());
		// Any failure deleting the image is ignored so the file rewrite still happens.
		try{file.delete();}catch(Exception e){}
		
		saveGroups(allGroupList);		
		ALL_GROUPS = loadGroups();
	}
	
	/**
	 * Resets FIRARM_LIST and GROUP_LOOKUP before reading. If the file cannot be read or a record
	 * fails partway, the error is printed and the groups read so far are still kept in ALL_GROUPS
	 * unsorted.
	 */
	public static List<ShootingGroup> loadGroups()
	{
		List<ShootingGroup> list = new ArrayList<>();
		FIRARM_LIST = new ArrayList<>();
		GROUP_LOOKUP = new HashMap<String, List<ShootingGroup>>();
		// Used only as a set: its keys collect each distinct firearm name once.
		HashMap<String, String> map = new HashMap<String, String>(); 
		try
		{
			SAXReader reader = new SAXReader();
			Document doc = reader.read(new File(AppConstants.getMetaDataFileName()));
			Element root = doc.getRootElement();
			Iterator<Element> groupItr = root.elements().iterator();
			while(groupItr.hasNext())
			{
				Element oneNode = groupItr.next();
				ShootingGroup group = new ShootingGroup();
				group.setImageFileName(oneNode.elementText("imagefile"));
				group.setShootingDistance(getDouble(oneNode.elementText("distance")));
				group.setBulletDiameter(getDouble(oneNode.elementText("bulletdia")));
				// Text fields go through getString, so a missing element becomes "" and the
				// toUpperCase calls below cannot hit null for the firearm.
				group.setFirearm(getString(oneNode.elementText("firearm")));
				group.setAmmo(getString(oneNode.elementText("ammo")));
				group.setAmmoKey(getString(oneNode.elementText("loadkey")));
				group.setScope(getString(oneNode.elementText("scope")));
				group.setClick(getDouble(oneNode.elementText("click")));
				group.setClickUnit(oneNode.elementText("clickunit"));
				group.setGroupSize(getDouble(oneNode.elementText("groupsize")));
				group.setGroupWidth(getDouble(oneNode.elementText("groupwidth")));
				group.setGroupHeight(getDouble(oneNode.elementText("groupheight")));
				group.setSecDiameter(getDouble(oneNode.elementText("secdiameter")));
				group.setMeanRadius(getDouble(oneNode.elementText("meanRadius")));
				group.setPoiX(getDouble(oneNode.elementText("poix")));
				group.setPoiY(getDouble(oneNode.elementText("poiy")));
				group.setDateTime(oneNode.elementText("date"));
				group.setNumOfShot(getInt(oneNode.elementText("numodshot")));
				group.setTemperature(getDouble(oneNode.elementText("temperature")));
				group.setWind(getString(oneNode.elementText("wind")));
				group.setNotes(getString(oneNode.elementText("notes")));
				group.setShooter(getString(oneNode.elementText("shooter")));
				group.setRangeName(getString(oneNode.elementText("rangeName")));
				// A record without a target element keeps the default name and score values of
				// ShootingGroup.
				if(oneNode.element("target")!=null)
				{
					group.setTargetName(oneNode.elementText("target"));
					group.setTotalScore(getDouble(oneNode.elementText("totalscore")));
					group.setAverageScore(getDouble(oneNode.elementText("averagescore")));
					group.setXcount(getInt(oneNode.elementText("xcount")));
				}
				if(oneNode.element("id")!=null)
					group.setId(oneNode.elementText("id"));
				else
				{
					// Records without an id get one derived from their date: for example, a date
					// that AppConstants.FM parses to epoch time 1000 ms gets id "1000". If parsing
					// fails, the id is left unset.
					try
					{
						Date date = AppConstants.FM.parse(group.getDateTime());
						if(date!=null) group.setId(date.getTime()+"");
					}
					catch(Exception e){}
				
				}
				list.add(group);
				map.put(group.getFirearm(), "");
				List<ShootingGroup> fList = GROUP_LOOKUP.get(group.getFirearm().toUpperCase());
				if(fList==null)
				{
					fList = new ArrayList<>();
					GROUP_LOOKUP.put(group.getFirearm().toUpperCase(), fList);
				}
				fList.add(group);
			}
			FIRARM_LIST.addAll(map.keySet());
			// Only the full list is sorted, by ShootingGroup's natural order; the per-firearm
			// lists stay in file order.
			Collections.sort(list);
			Collections.sort(FIRARM_LIST);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		ALL_GROUPS = list;
		return list;
	}
	
	/**
	 * Copies the email and service code into AppConstants. If the file is missing or unreadable,
	 * the current values stay unchanged and nothing is reported.
	 */
	public static void loadAccountSetting()
	{
		
		try
		{
			SAXReader reader = new SAXReader();
			Document doc = reader.read(new File(AppConstants.getAccountSettingsFile()));
			Element root = doc.getRootElement();
			AppConstants.USER_EMAIL = root.elementText("email");
			AppConstants.SERVICE_CODE = root.elementText("serviceCode");
		}
		catch(Exception e)
		{
		}
	}
	
	public static void saveAccountSetting()
	{
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("account");
		Element emailNode = root.addElement("email");
		emailNode.setText(AppConstants.USER_EMAIL);
		
		Element serviceCodeNode = root.addElement("serviceCode");
		serviceCodeNode.setText(AppConstants.SERVICE_CODE);
		
		try
		{
			FileWriter fw = new FileWriter(AppConstants.getAccountSettingsFile());
			fw.write(document.asXML());
			fw.flush();
			fw.close();
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	/**
	 * Same pattern as loadGroups, keyed by caliber, with "All" added to CALIBER_LIST first. Any
	 * exception stops reading silently, keeping the logs read so far.
	 */
	public static List<LoadingLog> getLoadLogs()
	{
		List<LoadingLog> llist = new ArrayList<>();
		CALIBER_LIST = new ArrayList<>();
		LAOD_LOOKUP = new HashMap<String, List<LoadingLog>>();
		CALIBER_LIST.add("All");
		HashMap<String, String> map = new HashMap<String, String>(); 
		try
		{
			SAXReader reader = new SAXReader();
			Document doc = reader.read(new File(AppConstants.getLoadingDataFileName()));
			Element root = doc.getRootElement();
			Iterator<Element> groupItr = root.elements().iterator();
			while(groupItr.hasNext())
			{
				Element oneNode = groupItr.next();
				LoadingLog log = new LoadingLog();
				log.setLoadingName(oneNode.elementText("loadId"));
				log.setLotNumber(oneNode.elementText("lotNumber"));
				log.setBullet(oneNode.elementText("bullet"));
				log.setCaliber(oneNode.elementText("caliber"));
				log.setKey(oneNode.elementText("key"));
				log.setBrass(getString(oneNode.elementText("brass")));
				log.setPrimer(oneNode.elementText("primer"));
				log.setPowder(oneNode.elementText("powder"));
				log.setPowderWeight(getDouble(oneNode.elementText("powderWeight")));
				// The element name is "quatity", which must match whatever writes the loading
				// file.
				log.setQuantity(getInt(oneNode.elementText("quatity")));
				try
				{
					// An unparsable or missing date leaves the load date unset instead of dropping
					// the log.
					log.setLoadDate(AppConstants.FM2.parse(oneNode.elementText("date")));
				}catch(Exception e){}
				map.put(log.getCaliber(), "");
				llist.add(log);
				List<LoadingLog> fList = LAOD_LOOKUP.get(log.getCaliber().toUpperCase());
				if(fList==null)
				{
					fList = new ArrayList<>();
					LAOD_LOOKUP.put(log.getCaliber().toUpperCase(), fList);
				}
				fList.add(log);				
			}
			CALIBER_LIST.addAll(map.keySet());
			Collections.sort(llist);
			Collections.sort(CALIBER_LIST);
		}
		catch(Exception e){}
		ALL_LOADS = llist;
		return ALL_LOADS;
	}
	
	
	
	/**
	 * Replaces the whole metadata file with the given XML; failures are printed, not thrown.
	 */
	public static void saveMetaDataFile(String xml)
	{
		try
		{
			FileWriter fw = new FileWriter(AppConstants.getMetaDataFileName());
			fw.write(xml);
			fw.flush();
			fw.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns only the targets from the XML definition file, while ALL_TARGETS and TARGET_LOOKUP
	 * also receive the user-defined ones. Each entry needs a "Rings" element whose "Xmark"
	 * attribute is the bullseye mark and whose children carry ring score "S" and diameter "D".
	 */
	public static List<TargetPaper> getTargetPapers()
	{
		TARGET_CATE_LIST = new ArrayList<String>();
		TARGET_LOOKUP = new HashMap<String, List<TargetPaper>>();
		ALL_TARGETS = new ArrayList<TargetPaper>();
		HashMap<String, String> map = new HashMap<String, String>(); 
		List<TargetPaper> list = new ArrayList<>();
		try
		{
			SAXReader reader = new SAXReader();
			Document doc = reader.read(new File(AppConstants.getTargetDefFileName()));
			Element root = doc.getRootElement();
			Iterator<Element> targetItr = root.elements().iterator();
			while(targetItr.hasNext())
			{
				Element oneTarget = targetItr.next();
				TargetPaper target = new TargetPaper();
				target.setTargetCategory(oneTarget.attributeValue("Cate"));
				target.setTargetName(oneTarget.elementText("Name"));
				target.setTargetDescription(oneTarget.elementText("Description"));
				target.setStandardDistance(getDouble(oneTarget.elementText("Distance")));
				target.setBullsEyeMark(getDouble(oneTarget.element("Rings").attributeValue("Xmark")));
				
				// Falls back to "IMP" when the entry has no unitSys element.
				target.setSysUnit("IMP");
				String unitSys = oneTarget.elementText("unitSys");
				if(unitSys!=null) target.setSysUnit(unitSys);
				
				List<Element> ringList = oneTarget.element("Rings").elements();
				List<RingMark> ringMarks = new ArrayList<RingMark>();
				for(Element oneRing:ringList)
				{
					RingMark one = new RingMark(getInt(oneRing.attributeValue("S")), getDouble(oneRing.attributeValue("D")));
					ringMarks.add(one);
				}
				target.setRingMarks(ringMarks);
				map.put(target.getTargetCategory(), "");
				list.add(target);
				List<TargetPaper> tlist = TARGET_LOOKUP.get(target.getTargetCategory().toUpperCase());
				if(tlist==null)
				{
					tlist = new ArrayList<>();
					TARGET_LOOKUP.put(target.getTargetCategory().toUpperCase(), tlist);
				}
				tlist.add(target);
				ALL_TARGETS.add(target);
			}
			
			// User-defined targets all go under one "User Defined" category, whatever category
			// their JSON gives.
			List<TargetPaper> selfList = getSelfDefinedTargetPapers();
			if(selfList.size()>0)
			{
				ALL_TARGETS.addAll(getSelfDefinedTargetPapers());
				map.put("User Defined", "");
				TARGET_LOOKUP.put("User Defined".toUpperCase(), selfList);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs outside the try, so categories found before any failure are still listed.
		TARGET_CATE_LIST.addAll(map.keySet());
		Collections.sort(TARGET_CATE_LIST);
		
		return list;
	}
	
	
	
	/**
	 * Reads the whole file as one token, since the "\\Z" delimiter only matches at the end of
	 * input. Returns "{}" when the file does not exist.
	 */
	public static String getSelfDefinedTargetPapersJson()
	{
		String str = "{}";
		File file = new File(AppConstants.getSelfTargetDefFileName());
		if(file.exists())
		{
			Scanner sc;
			try
			{
				sc = new Scanner(file);
				str = sc.useDelimiter("\\Z").next();
				sc.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			
		}
		return str;
	}
	
	/**
	 * Any parse failure, including a missing "targets" array, ends with the targets parsed so far.
	 */
	public static List<TargetPaper> getSelfDefinedTargetPapers()
	{
		List<TargetPaper> papers = new ArrayList<>();
		if(new File(AppConstants.getSelfTargetDefFileName()).exists()==false) return papers;
		try
		{
			JSONObject tSet = new JSONObject(getSelfDefinedTargetPapersJson());
			JSONArray targets = tSet.getJSONArray("targets");
			for(int i=0;i<targets.length();i++)
			{
				JSONObject t = (JSONObject) targets.get(i);
				TargetPaper target = jsonToTarget(t);
				papers.add(target);
			}
		}
		catch(Exception e){}
		
		return papers;
	}
	
	/**
	 * On a JSONException the stack trace is printed and the target is returned with only the
	 * fields set before the failing key.
	 */
	public static TargetPaper jsonToTarget(JSONObject t)
	{
		TargetPaper target = new TargetPaper();
		try
		{
			target.setTargetCategory(t.getString("category"));
			target.setTargetName(t.getString("name"));
			target.setTargetDescription(t.getString("description"));
			target.setStandardDistance(getDouble(t.getString("distance")));
			target.setBullsEyeMark(getDouble(t.getString("bullseye")));
			target.setSysUnit(t.getString("sysunit"));
			JSONArray rings = t.getJSONArray("rings");
			List<RingMark> ringMarks = new ArrayList<RingMark>();
			for(int j=0;j<rings.length();j++)
			{
				JSONObject ringObj = (JSONObject) rings.get(j);
				RingMark one = new RingMark(getDouble(ringObj.getString("score")), getDouble(ringObj.getString("diameter")));
				ringMarks.add(one);
			}
			target.setRingMarks(ringMarks);			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return target;
	}	
	
	/**
	 * Converts the built-in XML targets (not the user-defined ones) into a JSON file with a
	 * top-level "targets" array, in the same shape that jsonToTarget reads.
	 */
	public static void xmltojson()
	{
		List<TargetPaper> list = getTargetPapers();
		JSONObject tset = new JSONObject();
		JSONArray  tarray = new JSONArray();
		try
		{
			for(TargetPaper target:list)
			{
				JSONObject one = targetToJson(target);
				tarray.put(one);
			}
			tset.put("targets", tarray);
			FileWriter fw = new FileWriter(AppConstants.getTargetDefJsonFileName());
			fw.write(tset.toString());
			fw.flush();
			fw.close();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
		}
		
	}
	
	/**
	 * Produces the object shape jsonToTarget expects, with ring scores and diameters nested under
	 * "rings".
	 */
	public static JSONObject targetToJson(TargetPaper target)
	{
		JSONObject tobj = new JSONObject();
		try
		{
			tobj.put("name", target.getTargetName());
			tobj.put("distance", target.getStandardDistance());
			tobj.put("category", target.getTargetCategory());
			tobj.put("description", target.getTargetDescription());
			tobj.put("bullseye", target.getBullsEyeMark());
			tobj.put("sysunit", target.getSysUnit());
			JSONArray ringArray = new JSONArray();
			for(RingMark mark : target.getRingMarks())
			{
				JSONObject markObj = new JSONObject();
				markObj.put("score", mark.getScore());
				markObj.put("diameter", mark.getDiameter());
				ringArray.put(markObj);
			}
			tobj.put("rings", ringArray);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return tobj;
	}		
	
	/**
	 * Inserts or replaces one user target by exact, case-sensitive name and rewrites the whole
	 * file. Existing targets keep their order, a matched target is replaced in place, and a new
	 * name is appended at the end.
	 */
	public static void saveSelfDefinedTargetPapers(String json)
	{
		TargetPaper myTarget = new TargetPaper();
		try
		{
			// If the input cannot be parsed, myTarget stays a blank or partly filled target and is
			// still saved.
			myTarget = jsonToTarget(new JSONObject(json));
		}
		catch (Exception e2){e2.printStackTrace();}
		
		List<TargetPaper> targets = getSelfDefinedTargetPapers();
		JSONObject tset = new JSONObject();
		JSONArray  tarray = new JSONArray();
		try
		{
			boolean newTarget = true;
			for(TargetPaper t:targets)
			{
				if(t.getTargetName().equals(myTarget.getTargetName()))
				{
					newTarget=false;
					// Reassigning the loop variable only changes what is serialized on the next
					// line; the list itself is not modified.
					t = myTarget;
				}
				JSONObject tobj = targetToJson(t);
				tarray.put(tobj);
			}
			if(newTarget)
			{
				tarray.put(targetToJson(myTarget));	
			}
			tset.put("targets", tarray);
			FileWriter fw = new FileWriter(AppConstants.getSelfTargetDefFileName());
			fw.write(tset.toString());
			fw.flush();
			fw.close();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
		}
		
	}
	
	/**
	 * Trims before parsing, so " 12.5 " gives 12.5; null, "" or "abc" give 0.0.
	 */
	public static double getDouble(String db)
	{
		if(db!=null)
		try
		{
			return Double.parseDouble(db.trim());
		}
		catch(Exception e){}
		return 0.0;
	}
	
	/**
	 * Uses Integer.parseInt, so "3.0" is rejected and yields 0, as do null and blank input.
	 */
	public static int getInt(String db)
	{
		if(db!=null)
		try
		{
			return Integer.parseInt(db.trim());
		}
		catch(Exception e){}
		return 0;
	}
	
	/**
	 * Maps null to "" so callers can call string methods on the result without a null check.
	 */
	public static String getString(String db)
	{
		if(db!=null) return db.trim();
		return "";
	}	
}
