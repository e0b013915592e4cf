/*
 * Stores one recorded shooting group and formats its numbers for display. The conversions treat
 * lengths as inches, distance as yards and temperature as Fahrenheit. Each label method chooses
 * metric or imperial output from MeasureBucket.getBucket().isMetric() and MIL or MOA from the
 * Preference accUnit setting, and reads both again on every call. getDisplayItems and
 * getDisplayItemPairs gather those labels into lists, and compareTo orders groups by numeric id
 * with the largest first. Fields are filled one by one through setters, and the class is
 * Serializable with a fixed serialVersionUID.
 */
package com.ixnorel.perfectshoot.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShootingGroup implements Comparable<ShootingGroup>, Serializable {

	/**
	 * Java checks this value on deserialization, so changing it makes groups serialized before the
	 * change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String 			ammo;
	private String 			ammoKey = "";
	private double 			averageScore = 0;
	private double 			bulletDiameter;
	private double 			click;
	private String 			clickUnit;
	private String 			dateTime;
	private String			firearm;
	private double 			groupHeight;
	private double 			groupSize;
	private double 			groupWidth;
	private String 			id;
	private String 			imageFileName;
	private double 			meanRadius = 0;
	private String 			notes = "";
	private int 			numOfShot;
	/**
	 * These are signed offsets in inches. getPOILabel reads negative X as left and negative Y as
	 * high.
	 */
	private double 			poiX = 0;
	private double 			poiY = 0;
	private String 			rangeName = "";
	private String			scope;
	private double 			secDiameter;
	private String 			shooter = "";
	private double 			shootingDistance;
	private String 			targetName = "";
	private double			temperature = 0;
	private double 			totalScore = 0;
	private String 			wind = "";
	private int				xcount = 0;
		
	/**
	 * Example: totalScore 95 and xcount 3 give "95.0 - 3X", because the double prints with a
	 * decimal.
	 */
	public String getScoreString() {
		StringBuffer sb = new StringBuffer();
		sb.append(totalScore);
		sb.append(" - ");
		sb.append(xcount);
		sb.append("X");
		return sb.toString();
	}
		
	@Override
	public int compareTo(ShootingGroup another) {
		return Long.compare(Long.parseLong(another.getId()), Long.parseLong(getId()));
	}
	
	/**
	 * Divides inches by hundreds of yards, then by 1.047 inches per MOA at 100 yards. Example:
	 * 2.094 inches at 200 yards gives 2.094 / 2 / 1.047 = 1.0MOA.
	 */
	public String getMOA() {
		double distanceHundred = shootingDistance/100.0;
		return roundTo2(groupSize/distanceHundred/1.047)+"MOA";
	}

	/**
	 * Works like getMOA, but on meanRadius.
	 */
	public String getMMOA() {
		double distanceHundred = shootingDistance/100.0;
		return roundTo2(meanRadius/distanceHundred/1.047)+"MOA";
	}

	/**
	 * Scales the MOA value by 0.29 mil per MOA and rounds to three places, so 1.0 MOA gives
	 * 0.29mil.
	 */
	public String getMIL() {
		double distanceHundred = shootingDistance/100.0;
		return roundTo3((groupSize/distanceHundred/1.047)*0.29)+"mil";
	}

	public String getMMIL() {
		double distanceHundred = shootingDistance/100.0;
		return roundTo3((meanRadius/distanceHundred/1.047)*0.29)+"mil";
	}
	
	/**
	 * Builds the printable lines for a group. Firearm, ammunition, distance, target and score
	 * always appear. Every other line needs its Preference flag to equal "Yes", and wind, range
	 * and shooter also need a non-empty value. A simple label of "No" puts the field name before
	 * each line; any other value gives bare values in the same order. The shooter shown comes from
	 * MeasureBucket, not from this group's shooter field.
	 */
	public List<String>	getDisplayItems() {
		Preference 		pref = Preference.getPreference();
		MeasureBucket	bucket = MeasureBucket.getBucket();
		List<String>	items = new ArrayList<String>();
		if ("No".equals(pref.getSimpleLabel())) {
			items.add("Firearm : "+firearm);
			items.add("Ammunition : "+ammo);
			items.add("Distance : "+getDistanceLabel());
			if ("Yes".equals(pref.getPrintScope())) items.add("Scope : "+scope);
			items.add("Target : "+targetName);
			// The score line adds averageScore after the X count, for example "95.0 - 3X, 9.5".
			items.add("Score : "+totalScore+" - "+xcount+"X, "+averageScore);
			if ("Yes".equals(pref.getPrintGroup())) items.add("Extreme Spread : "+getGroupLabel());
			if ("Yes".equals(pref.getPrintGroupArea())) items.add("Group Area : "+getGroupAreaLabel());
			if ("Yes".equals(pref.getPrintMeanRadius())) items.add("Mean Radius : "+getMeanRadiusLabel());
			if ("Yes".equals(pref.getPrintPoi())) {
				// An offset on either axis prints the POI line, as in the detail pairs.
				if (poiX != 0 || poiY != 0) {
					items.add("POI : "+getPOILabel());
				}
			}
			if ("Yes".equals(pref.getPrintTemperature())) items.add("Range Temperature : "+getTemperatureLabel());
			if ("Yes".equals(pref.getPrintWind())) if (wind != null && wind.length() > 0) items.add("Wind Condition : "+wind);
			if ("Yes".equals(pref.getPrintRange())) if (rangeName != null && rangeName.length() > 0) items.add("Range : "+rangeName);
			if ("Yes".equals(pref.getPrintShooter())) if (bucket.getShooter() != null && bucket.getShooter().length() > 0) items.add("Shooter : "+bucket.getShooter());
			if ("Yes".equals(pref.getPrintDate())) items.add("Date : "+dateTime);
		} else {
			items.add(firearm);
			items.add(ammo);
			items.add(getDistanceLabel());
			if ("Yes".equals(pref.getPrintScope())) items.add(scope);
			items.add(targetName);
			items.add(totalScore+" - "+xcount+"X, "+averageScore);
			if ("Yes".equals(pref.getPrintGroup())) items.add(getGroupLabel());
			if ("Yes".equals(pref.getPrintGroupArea())) items.add(getGroupAreaLabel());
			if ("Yes".equals(pref.getPrintMeanRadius())) items.add(getMeanRadiusLabel());
			if ("Yes".equals(pref.getPrintPoi())) {
				if (poiX != 0 || poiY != 0) {
					items.add(getPOILabel());
				}
			}
			if ("Yes".equals(pref.getPrintTemperature())) items.add(getTemperatureLabel());
			if ("Yes".equals(pref.getPrintWind())) if (wind != null && wind.length() > 0) items.add(wind);
			if ("Yes".equals(pref.getPrintRange())) if (rangeName != null && rangeName.length() > 0) items.add(rangeName);
			if ("Yes".equals(pref.getPrintShooter())) if (bucket.getShooter() != null && bucket.getShooter().length() > 0) items.add(bucket.getShooter());
			if ("Yes".equals(pref.getPrintDate())) items.add(dateTime);
		}
		return items;
	}
	
	/**
	 * Unlike getDisplayItems, this ignores the print preferences, includes SEC and notes, and
	 * takes the shooter from this group's own field. It leaves out only empty wind, range, shooter
	 * or notes, and the POI lines when both offsets are zero.
	 */
	public List<NameValuePair> getDisplayItemPairs() {
		List<NameValuePair>	items = new ArrayList<NameValuePair>();
		items.add(new NameValuePair("Firearm", firearm));
		items.add(new NameValuePair("Ammunition", ammo));
		items.add(new NameValuePair("Scope", scope));
		items.add(new NameValuePair("Target", targetName));
		items.add(new NameValuePair("Total Score", totalScore+" - "+xcount+"X"));
		items.add(new NameValuePair("Average Score", averageScore+""));
		items.add(new NameValuePair("Extreme Spread", getGroupLabel()));
		items.add(new NameValuePair("Group Area", getGroupAreaLabel()));
		items.add(new NameValuePair("SEC", getSECLabel()));
		items.add(new NameValuePair("Mean Radius", getMeanRadiusLabel()));
		// The scope adjustment is listed only with a nonzero POI, and it is an empty string when
		// click is 0.
		if (poiX != 0 || poiY != 0) {
			items.add(new NameValuePair("Point of Impact", getPOILabel()));
			items.add(new NameValuePair("Scope Adjustment", getScopeAdjustment()));
		}
		items.add(new NameValuePair("Range Temperature", getTemperatureLabel()));
		if (wind != null && wind.length() > 0) items.add(new NameValuePair("Wind Condition", wind));
		if (rangeName != null && rangeName.length() > 0) items.add(new NameValuePair("Range", rangeName));
		if (shooter != null && shooter.length() > 0) items.add(new NameValuePair("Shooter", shooter));
		if (notes != null && notes.length() > 0) items.add(new NameValuePair("Notes", notes));
		items.add(new NameValuePair("Date", dateTime));
		return items;
	}

	/**
	 * Rounds half up to two places: 1.2345 becomes 123.45, rounds to 123, and gives 1.23.
	 */
	public double roundTo2(double input) {
		return Math.round(input*100)/100.0;
	}
	
	public double roundTo3(double input) {
		return Math.round(input*1000)/1000.0;
	}
	
	public String getDistanceLabel() {
		if (MeasureBucket.getBucket().isMetric()) {
			// Converts yards to metres by dividing by 1.09361, so 100 yards gives 91.44, rounded
			// to 91m.
			return (int) Math.round(shootingDistance/1.09361)+"m";
		} else {
			return (int) shootingDistance+"yard";
		}
	}
	
	public String getGroupAreaLabel() {
		if (MeasureBucket.getBucket().isMetric()) {
			// Dividing inches by 0.0393701 inches per millimetre gives millimetres, and the cast
			// then truncates: 1 inch gives 25.4, shown as 25mm.
			return (int) (groupWidth/0.0393701)+"mm" +
					"(W) X " +
					(int) (groupHeight/0.0393701)+"mm" +
					"(H)";
		} else {
			return roundTo2(groupWidth)+"\"(W) X "+roundTo2(groupHeight)+"\"(H)";
		}
	}
	
	/**
	 * Shows the extreme spread as a length plus an angle in the accUnit unit. Any value other than
	 * "MIL", including null, gives MOA.
	 */
	public String getGroupLabel() {
		MeasureBucket	bucket = MeasureBucket.getBucket();
		Preference		pref = Preference.getPreference();
		if (bucket.isMetric()) {
			String value = (int) (groupSize/0.0393701)+"mm ";
			if ("MIL".equals(pref.getAccUnit())) {
				value += "("+getMIL()+")";
			} else {
				value += "("+getMOA()+")";
			}
			return value;
		} else {
			String value = roundTo2(groupSize)+"\" ";
			if ("MIL".equals(pref.getAccUnit())) {
				value += "("+getMIL()+")";
			} else {
				value += "("+getMOA()+")";
			}
			return value;
		}
	}
	
	/**
	 * Uses the same layout as getGroupLabel, applied to meanRadius.
	 */
	public String getMeanRadiusLabel() {
		MeasureBucket	bucket = MeasureBucket.getBucket();
		Preference		pref = Preference.getPreference();
		if (bucket.isMetric()) {
			String value = (int) (meanRadius/0.0393701)+"mm ";
			if ("MIL".equals(pref.getAccUnit())) {
				value += "("+getMMIL()+")";
			} else {
				value += "("+getMMOA()+")";
			}
			return value;
		} else {
			String value = roundTo2(meanRadius)+"\" ";
			if ("MIL".equals(pref.getAccUnit())) {
				value += "("+getMMIL()+")";
			} else {
				value += "("+getMMOA()+")";
			}
			return value;
		}
	}
	
	public String getSECLabel() {
		MeasureBucket	bucket = MeasureBucket.getBucket();
		Preference		pref = Preference.getPreference();
		// MOA is rounded before mil is derived from it, so mil can differ slightly from getMIL's
		// value for the same size.
		double			moa = roundTo2((secDiameter/(shootingDistance/100.0))/1.047);
		double			mil = roundTo3(moa*0.29);
		if (bucket.isMetric()) {
			String value = (int) (secDiameter/0.0393701)+"mm ";
			if ("MIL".equals(pref.getAccUnit())) {
				value += "("+mil+"mil)";
			} else {
				value += "("+moa+"MOA)";
			}
			return value;
		} else {
			String value = roundTo2(secDiameter)+"\" ";
			if ("MIL".equals(pref.getAccUnit())) {
				value += "("+mil+"mil)";
			} else {
				value += "("+moa+"MOA)";
			}
			return value;
		}
	}
	
	/**
	 * Directions follow the sign: negative X reads Left and anything else Right, negative Y reads
	 * High and anything else Low, so a zero offset shows as Right or Low. Example: in imperial,
	 * poiX -1 and poiY 0.5 give 1.0" Left,  0.5" Low.
	 */
	public String getPOILabel() {
		MeasureBucket	bucket = MeasureBucket.getBucket();
		StringBuffer sb = new StringBuffer();
		if (bucket.isMetric()) {
			double valueX = Math.abs(poiX)/0.0393701;
			if (poiX < 0) {
				sb.append((int) valueX + "mm Left,  ");
			} else {
				sb.append((int) valueX + "mm Right,  ");
			}
			double valueY = Math.abs(poiY)/0.0393701;
			if (poiY < 0) {
				sb.append((int) valueY +"mm High");
			} else {
				sb.append((int) valueY + "mm Low");
			}
		} else {
			double valueX = Math.abs(poiX);
			if (poiX < 0) {
				sb.append(roundTo2(valueX) + "\" Left,  ");
			} else {
				sb.append(roundTo2(valueX) + "\" Right,  ");
			}
			double valueY = Math.abs(poiY);
			if (poiY < 0) {
				sb.append(roundTo2(valueY) + "\" High");
			} else {
				sb.append(roundTo2(valueY) + "\" Low");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Clicks point opposite the offset to bring the impact back: a left group (negative X) needs
	 * Right clicks and a high group (negative Y) needs Down. An axis whose click count is 0 is
	 * left out.
	 */
	public String getScopeAdjustment() {
		if (click == 0) return "";
		StringBuffer sb = new StringBuffer();
		int clicks;
		if ((clicks = getScopeClick(poiX)) > 0) {
			if (poiX < 0) {
				sb.append(clicks + " Right,  ");
			} else {
				sb.append(clicks + " Left,  ");
			}
		}
		if ((clicks = getScopeClick(poiY)) > 0) {
			if (poiY < 0) {
				sb.append(clicks + " Down");
			} else {
				sb.append(clicks + " Up");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Converts the click value to MOA, treating any unit other than "MOA" as mil at 3.438 MOA per
	 * mil, then divides the offset's MOA by it. Example: 2.094 inches at 200 yards is 1 MOA, and
	 * with 0.1 mil clicks (0.3438 MOA) that is 2.91, so 3 clicks.
	 */
	private int	getScopeClick(double poiXorY) {
		double	clickMOA = 0;
		if ("MOA".equals(clickUnit)) {
			clickMOA = click;
		} else {
			clickMOA = click*3.438;
		}
		double	distanceHundred = shootingDistance/100.0;
		double	moa = poiXorY/distanceHundred/1.047;
		// the magnitude rounded up
		return (int) Math.ceil(Math.abs(moa/clickMOA));
	}
	
	/**
	 * The value is stored in Fahrenheit. Metric output converts and then truncates: 51F gives
	 * 10.56, shown as 10C.
	 */
	public String	getTemperatureLabel() {
		if (MeasureBucket.getBucket().isMetric()) {
			return (int) roundTo2((temperature-32)/1.8)+"C";
		} else {
			return (int) temperature+"F";
		}
	}
	
	/**
	 * Builds a short summary line whose accuracy is always in MOA, whatever accUnit says.
	 */
	public String	getLabelInfo() {
		if (MeasureBucket.getBucket().isMetric()) {
			double	shootingDistanceMeter = roundTo2(shootingDistance/1.09361);
			return ammo+" / "+(int) shootingDistanceMeter+"m / "+getMOA();		
		} else {
			return ammo+" / "+roundTo2(shootingDistance)+"yard / "+getMOA();		
		}
	}
	
	public String getAmmo() {
		return ammo;
	}

	public String getAmmoKey() {
		return ammoKey;
	}

	public double getAverageScore() {
		return averageScore;
	}

	public double getBulletDiameter() {
		return bulletDiameter;
	}
	
	public double getClick() {
		return click;
	}
	
	public String getClickUnit() {
		return clickUnit;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getFirearm() {
		return firearm;
	}

	public double getGroupHeight() {
		return groupHeight;
	}

	public double getGroupSize() {
		return groupSize;
	}

	public double getGroupWidth() {
		return groupWidth;
	}

	public String getId() {
		return id;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public double getMeanRadius() {
		return meanRadius;
	}

	public String getNotes() {
		return notes;
	}

	public int getNumOfShot() {
		return numOfShot;
	}

	public double getPoiX() {
		return poiX;
	}

	public double getPoiY() {
		return poiY;
	}

	public String getRangeName() {
		return rangeName;
	}

	public String getScope() {
		return scope;
	}

	public double getSecDiameter() {
		return secDiameter;
	}

	public String getShooter() {
		return shooter;
	}

	public double getShootingDistance() {
		return shootingDistance;
	}

	public String getTargetName() {
		return targetName;
	}

	
	public double getTemperature() {
		return temperature;
	}

	public double getTotalScore() {
		return totalScore;
	}

	public String getWind() {
		return wind;
	}

	public int getXcount() {
		return xcount;
	}

	public void setAmmo(String ammo) {
		this.ammo = ammo;
	}

	public void setAmmoKey(String ammoKey) {
		this.ammoKey = ammoKey;
	}

	public void setAverageScore(double averageScore) {
		this.averageScore = averageScore;
	}

	public void setBulletDiameter(double bulletDiameter) {
		this.bulletDiameter = bulletDiameter;
	}
	
	public void setClick(double click) {
		this.click = click;
	}

	public void setClickUnit(String clickUnit) {
		this.clickUnit = clickUnit;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setFirearm(String firearm) {
		this.firearm = firearm;
	}

	public void setGroupHeight(double groupHeight) {
		this.groupHeight = groupHeight;
	}

	public void setGroupSize(double groupSize) {
		this.groupSize = groupSize;
	}

	public void setGroupWidth(double groupWidth) {
		this.groupWidth = groupWidth;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public void setMeanRadius(double meanRadius) {
		this.meanRadius = meanRadius;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setNumOfShot(int numOfShot) {
		this.numOfShot = numOfShot;
	}

	public void setPoiX(double poiX) {
		this.poiX = poiX;
	}

	public void setPoiY(double poiY) {
		this.poiY = poiY;
	}

	public void setRangeName(String rangeName) {
		this.rangeName = rangeName;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setSecDiameter(double secDiameter) {
		this.secDiameter = secDiameter;
	}

	public void setShooter(String shooter) {
		this.shooter = shooter;
	}

	public void setShootingDistance(double shootingDistance) {
		this.shootingDistance = shootingDistance;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setXcount(int xcount) {
		this.xcount = xcount;
	}

	
}
