/*
 * Holds the outcome of one scored shot: the ring score it earned, 0 until set, and whether it
 * counted as a bullseye.
 */
package com.ixnorel.perfectshoot.target;

public class ShootingScore {
	private double score = 0;
	private boolean bullseye = false;	

	public double getScore() {
		return score;
	}
	public boolean isBullseye() {
		return bullseye;
	}
	public void setBullseye(boolean bullseye) {
		this.bullseye = bullseye;
	}
	public void setScore(double score) {
		this.score = score;
	}	
}
