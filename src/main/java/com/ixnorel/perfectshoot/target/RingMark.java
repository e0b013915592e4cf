/*
 * Describes one target ring by its score and diameter, and sorts rings highest score first.
 */
package com.ixnorel.perfectshoot.target;

public class RingMark implements Comparable {
	private double diameter;
	private double score;
	public RingMark(double score, double diameter){
		this.score = score;
		this.diameter = diameter;
	}
	@Override
	public int compareTo(Object o){
		// The difference is cut to an int, so scores less than 1 apart compare as equal.
		return (int)(((RingMark)o).getScore()-score);
	}

	public double getDiameter() {
		return diameter;
	}

	public double getScore() {
		return score;
	}

	public void setDiameter(double diameter) {
		this.diameter = diameter;
	}

	public void setScore(double score) {
		this.score = score;
	}
	
}
