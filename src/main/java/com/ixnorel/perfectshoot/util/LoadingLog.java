/*
 * Holds the details of one load: name, lot number, quantity, date, caliber, bullet, brass, primer,
 * powder and its weight, ovl and notes. It is Serializable and sorts newest load date first, and
 * two methods build display strings from the fields. String fields start empty, while loadDate and
 * key start null, and compareTo needs loadDate set on both objects.
 */
package com.ixnorel.perfectshoot.util;

import java.io.Serializable;
import java.util.Date;

public class LoadingLog implements Comparable<LoadingLog>, Serializable {
	private String loadingName = "";
	private String lotNumber = "";
	private int quantity = 0;
	private Date loadDate = null;
	private String caliber = "";
	private String bullet = "";
	private String brass = "";
	private String primer = "";
	private String powder = "";
	private double powderWeight = 0;
	private double ovl = 0;
	private String notes = "";
	/**
	 * Starts null, unlike the other string fields; only setKey assigns it.
	 */
	private String key;
	
	public String getIdentifier(){
		// Example: name "A" with lot "7" gives "A, Lot# 7".
		return loadingName + ", Lot# " + lotNumber;
	}
	
	public String getOtherInfo() {
		// Example: powder P at 24.5, primer Q and brass R give "P(24.5) / Q / R".
		return powder + "(" + powderWeight + ")" + " / " + primer + " / " + brass;
	}
	
	// newest load date first
	public int compareTo(LoadingLog data) {
		// The arguments are swapped from natural order, and Long.compare avoids the int overflow a
		// subtraction of times could cause.
		return Long.compare(data.getTimeValue(), this.getTimeValue());
	}
	public long getTimeValue(){
		// Throws NullPointerException while loadDate is unset.
		return loadDate.getTime();
	}
	public String getBrass() {
		return brass;
	}
	public String getBullet() {
		return bullet;
	}
	public String getCaliber() {
		return caliber;
	}
	public String getKey() {
		return key;
	}
	public Date getLoadDate() {
		return loadDate;
	}
	public String getLoadingName() {
		return loadingName;
	}
	public String getLotNumber() {
		return lotNumber;
	}
	public String getNotes() {
		return notes;
	}
	public double getOvl() {
		return ovl;
	}
	public String getPowder() {
		return powder;
	}
	public double getPowderWeight() {
		return powderWeight;
	}
	public String getPrimer() {
		return primer;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setBrass(String brass) {
		this.brass = brass;
	}
	public void setBullet(String bullet) {
		this.bullet = bullet;
	}
	public void setCaliber(String caliber) {
		this.caliber = caliber;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setLoadDate(Date loadDate) {
		this.loadDate = loadDate;
	}
	public void setLoadingName(String loadingName) {
		this.loadingName = loadingName;
	}
	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setOvl(double ovl) {
		this.ovl = ovl;
	}
	public void setPowder(String powder) {
		this.powder = powder;
	}
	public void setPowderWeight(double powderWeight) {
		this.powderWeight = powderWeight;
	}
	public void setPrimer(String primer) {
		this.primer = primer;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
