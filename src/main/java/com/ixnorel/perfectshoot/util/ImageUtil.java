package com.ixnorel.perfectshoot.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

	/**
	 * Scales the bitmap to the given width, keeping its aspect ratio.
	 */
	public static Bitmap resize(Bitmap bitmap, int width) {
		// The height is rounded and kept at least 1, so createScaledBitmap never gets 0. For
		// example, 600x400 resized to width 800 gives 533. The bitmap width must not be 0.
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Turns the bitmap 90 degrees clockwise.
	 */
	public static Bitmap getRotatedImage(Bitmap bitmap) {
		return rotate(bitmap, 90);
	}

	/**
	 * Turns the bitmap 90 degrees counter-clockwise.
	 */
	public static Bitmap getCounterRotatedImage(Bitmap bitmap) {
		return rotate(bitmap, -90);
	}

	private static Bitmap rotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Returns a new bitmap with width and height swapped, so 600x400 becomes 400x600.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
