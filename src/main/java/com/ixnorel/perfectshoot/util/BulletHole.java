package com.ixnorel.perfectshoot.util;

/**
 * One marked point on the picture, in bitmap pixels: a bullet hole, the point of aim or the notes
 * box corner.
 */
public class BulletHole {
	private float x;
	private float y;
	private float radius;

	/**
	 * There are no setters, so a mark is moved only by replacing it.
	 */
	public BulletHole(float x, float y, float radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRadius() {
		return radius;
	}
}
