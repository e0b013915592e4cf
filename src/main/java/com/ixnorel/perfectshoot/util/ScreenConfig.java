/*
 * Keeps screen metrics in mutable statics that hold fixed defaults until setup overwrites them. It
 * also sizes a Paint's text to fit a width by measuring the text at size 48 and scaling linearly.
 */
package com.ixnorel.perfectshoot.util;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

public class ScreenConfig {

	public static int SCREEN_WIDTH_PIXEL = 1000;
	public static int SCREEN_HEIGHT_PIXEL = 1000;
	public static float SCREEN_DENSITY = 1;
	public static int SCREEN_SIZE = 300;
	public static int RULER_INITIAL_STEP = 100;
	public static int RESULT_FONT_SIZE = 30;
	public static int RESULT_LINE_HEIGHT = 40;
	
	/**
	 * Keeps the smallest fitting size across all strings and never goes above 48, so an empty list
	 * gives 48. Example: widths 240 and 96 at size 48 with desiredWidth 120 give 24 and 60, so 24
	 * is set.
	 */
	public static void setTextSizeForStrings(Paint paint, float desiredWidth, List<String> strings) {
		float finalTextSize = 48;
		for (String text : strings){
			final float testTextSize = 48f;
			paint.setTextSize(testTextSize);
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			float desiredTextSize = testTextSize*desiredWidth/bounds.width();
			if (desiredTextSize < finalTextSize) finalTextSize = desiredTextSize;
		}
		paint.setTextSize(finalTextSize);
	}
	
	public static void setTextSizeForWidth(Paint paint, float desiredWidth, String text) {

	    // Pick a reasonably large value for the test. Larger values produce a less accurate result (too small), but 
		// Smaller Values are sometimes not accurate enough (too big)
	    final float testTextSize = 48f;
	    paint.setTextSize(testTextSize);

	    Rect bounds = new Rect();
	    paint.getTextBounds(text, 0, text.length(), bounds);

	    float desiredTextSize = testTextSize*desiredWidth/bounds.width();
	    paint.setTextSize(desiredTextSize);
	}
	
	public static void setup(int pixelHeight, int pixelWidth, float density) {
		SCREEN_WIDTH_PIXEL = pixelWidth;
		SCREEN_HEIGHT_PIXEL = pixelHeight;
		SCREEN_DENSITY = density;
		// Takes the shorter side, so a 1080 by 1920 screen gives 1080.
		SCREEN_SIZE = pixelHeight>pixelWidth?pixelWidth:pixelHeight;
		RULER_INITIAL_STEP = (int) (100*density);
		// The cast truncates, so density 1.5 gives 150 and only a density under 0.01 gives 0.
		if (RULER_INITIAL_STEP == 0) RULER_INITIAL_STEP = 200;
	}
}
