/*
 * Scores shots on a target made of concentric rings. Each shot arrives as a distance from the
 * centre in pixels; getScore takes off the bullet radius, scales the result from the shooting
 * distance to the target's standard distance, and picks the first ring whose radius is larger.
 * addShot stores each result, and calculate must run afterwards to refresh the total, bullseye
 * count, per-score counts and average that the getters and text summaries read. setRingMarks must
 * be called before any shot is scored, because ringMarks has no default list.
 */
package com.ixnorel.perfectshoot.target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TargetPaper {
	private double bullsEyeMark; //diameter, in inches or millimetres depending on sysUnit
	private List<RingMark> ringMarks;
	/**
	 * Shots added since the last reset, kept in the order addShot received them.
	 */
	private List<ShootingScore> shoots = new ArrayList<ShootingScore>();
	
	private double totalScore = 0;
	private int xcount = 0;
	private double averageScore = 0;
	/**
	 * Maps each score value to the number of shots that earned it, with the counts stored as
	 * Double.
	 */
	private HashMap<Double, Double>scoreCounts = new HashMap<Double, Double>();
	/**
	 * getScore divides by this, so it must be nonzero for a finite distance.
	 */
	private double shootingDistance = 100d;
	private double bulletDiameter = 0.308d;  //inches;
	/**
	 * Converts inch sizes into image pixels, the unit of the distances passed to getScore.
	 */
	private double pixelPerInch = 300.0d;   // default resolution
	private String targetName = "";
	private String targetCategory = "";
	private String targetDescription = "";
	private double standardDistance = 100d;
	/**
	 * Any value other than "IMP" is treated as metric by getScore.
	 */
	private String sysUnit = "IMP";
	
	/**
	 * Clears the shots and results but keeps the ring layout and measurement settings.
	 */
	public void reset(){
		shoots = new ArrayList<ShootingScore>();
		scoreCounts = new HashMap<Double, Double>();
		totalScore = 0;
		xcount = 0;
		averageScore = 0;
	}
	/**
	 * Results are not added to the totals here; call calculate afterwards.
	 */
	public void addShot(double distanceToCenter){
		ShootingScore score = getScore(distanceToCenter);
		shoots.add(score);
	}
	public ShootingScore getScore (double distanceToCenter) {
		ShootingScore score = new ShootingScore();
		// Subtracting half the bullet diameter in pixels scores the shot by its nearest edge; at
		// 300 ppi and 0.308 in that is 46.2 pixels.
		distanceToCenter = distanceToCenter-bulletDiameter*pixelPerInch/2.0d;
		int i = 0;
		// scale the measured distance to the target's standard distance, which a metric target
		// gives in metres while the shooting distance is in yards
		double distance = distanceToCenter*("IMP".equals(sysUnit)?getStandardDistance():getStandardDistance()*1.09361d)/shootingDistance;
		// Example: a shot 100 pixels out, fired at 50 yards on a 100-yard imperial target, scales
		// to 200 pixels before the ring test.
		for(i=0; i< ringMarks.size();i++) {
			RingMark ringMark = ringMarks.get(i);
			// Ring diameters are in inches when sysUnit is "IMP", and otherwise in millimetres
			// converted at .0393701 in/mm. Halving gives the radius in pixels.
			double range = ("IMP".equals(sysUnit)?pixelPerInch*ringMark.getDiameter():pixelPerInch*ringMark.getDiameter()*.0393701d)/2.0;
			// The test is strict, so a shot exactly on a ring's radius falls to the next ring out.
			if(distance < range)
				break;
		}

		// After the loop i equals ringMarks.size() when the shot is outside every ring, which
		// scores 0.
		if(i>=ringMarks.size()) {
			score.setScore(0);
		}
		else {
			// The first ring that holds the shot gives its score, so ringMarks must be ordered
			// innermost first.
			score.setScore(ringMarks.get(i).getScore());
		}
		
		// The bullseye test is separate from the ring loop and uses <=, so the X flag is set on
		// its own, apart from the ring score.
		if(distance <=(("IMP".equals(sysUnit)?pixelPerInch*bullsEyeMark:pixelPerInch*bullsEyeMark*.0393701d)/2.0)){
			score.setBullseye(true);
		}
		return score;
	}
	/**
	 * Rebuilds every total from shoots, so it can be called again after more shots are added.
	 */
	public void calculate(){
		totalScore = 0;
		xcount = 0;
		scoreCounts = new HashMap<Double, Double>();
		for(ShootingScore shoot : shoots){
			totalScore +=shoot.getScore();
			// Double keys match by value through equals, so equal scores share one entry.
			Double d = scoreCounts.get(new Double(shoot.getScore()));
			if(d!=null){
				d = new Double(d.doubleValue()+1);
			}
			else{
				d = new Double(1);
			}
			scoreCounts.put(new Double(shoot.getScore()), d);	
			if(shoot.isBullseye()){
				xcount++;
			}
		}
		averageScore = totalScore/shoots.size();
		// Example: an average of 9.456 rounds to 9.46.
		averageScore = roundTo2(averageScore);
	}
	/**
	 * Example: a total of 95 with three bullseyes prints as 95.0 - 3X, since the total is a
	 * double.
	 */
	public String getStandardTotalScore() {
		return totalScore + " - " + xcount + "X";
	}
	/**
	 * Each entry reads like "  2.0X10.0" (count, then score), with <br> added after every third
	 * entry; the order follows HashMap iteration, which is unspecified.
	 */
	public String getScoreDistribution() {
		String s = "";
		Iterator<Double> itr = scoreCounts.keySet().iterator();
		int j = 0;
		while(itr.hasNext()){
			j++;
			Double scoreValue = itr.next();
			s = s + "  " + scoreCounts.get(scoreValue) + "X" + scoreValue;
			if(j>2){
				j = 0;
				s = s + "<br>";
			}
		}
		return s;
	}
	/**
	 * Example: 9.456 becomes 945.6, rounds to 946, then divides back to 9.46.
	 */
	public double roundTo2(double value){
		return Math.round(value * 100) / 100D;
	}
	public double getAverageScore() {
		return averageScore;
	}
	public double getBullsEyeMark() {
		return bullsEyeMark;
	}
	public List<RingMark> getRingMarks() {
		return ringMarks;
	}
	/**
	 * calculate replaces this map rather than clearing it, so a map fetched earlier keeps the
	 * older counts.
	 */
	public HashMap<Double, Double> getScoreCounts() {
		return scoreCounts;
	}
	public double getStandardDistance() {
		return standardDistance;
	}
	public String getSysUnit() {
		return sysUnit;
	}
	public String getTargetCategory() {
		return targetCategory;
	}
	public String getTargetDescription() {
		return targetDescription;
	}
	public String getTargetName() {
		return targetName;
	}
	public double getTotalScore() {
		return totalScore;
	}
	public int getXcount() {
		return xcount;
	}
	public void setBulletDiameter(double bulletDiameter) {
		this.bulletDiameter = bulletDiameter;
	}
	public void setBullsEyeMark(double bullsEyeMark) {
		this.bullsEyeMark = bullsEyeMark;
	}
	public void setPixelPerInch(double pixelPerInch) {
		this.pixelPerInch = pixelPerInch;
	}
	public void setRingMarks(List<RingMark> ringMarks) {
		this.ringMarks = ringMarks;
	}
	public void setShootingDistance(double shootingDistance) {
		this.shootingDistance = shootingDistance;
	}
	public void setStandardDistance(double standardDistance) {
		this.standardDistance = standardDistance;
	}
	public void setSysUnit(String sysUnit) {
		this.sysUnit = sysUnit;
	}
	public void setTargetCategory(String targetCategory) {
		this.targetCategory = targetCategory;
	}
	public void setTargetDescription(String targetDescription) {
		this.targetDescription = targetDescription;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}	
}
