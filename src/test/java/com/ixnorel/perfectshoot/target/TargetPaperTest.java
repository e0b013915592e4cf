/*
 * Checks how `TargetPaper` turns a shot's distance from the centre, in pixels, into a ring score,
 * and how it totals shots. The `target` helper numbers rings downward from 10. Ring and X
 * diameters are in inches for "IMP" and millimetres for "METR". A ring's pixel radius is half its
 * diameter times 100. The 0.3-inch bullet adds 15 pixels, so each call passes the distance at
 * which the bullet's edge reaches that radius. The tests cover ring boundaries, scaling by
 * shooting distance, metric units and totals.
 */
package com.ixnorel.perfectshoot.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TargetPaperTest {

	/** 100 pixels an inch, a 0.3 in. bullet (15 px off each distance), shot at the standard distance. */
	private static TargetPaper target(String unit, double standard, double xMark, double... diameters) {
		TargetPaper target = new TargetPaper();
		List<RingMark> rings = new ArrayList<RingMark>();
		for (int i = 0; i < diameters.length; i++) {
			// The first diameter scores 10, the next 9, and so on.
			rings.add(new RingMark(10 - i, diameters[i]));
		}
		target.setRingMarks(rings);
		target.setSysUnit(unit);
		target.setBullsEyeMark(xMark);
		target.setStandardDistance(standard);
		// A metric standard distance is in metres, so it is converted to yards with the factor
		// 1.09361 to shoot at exactly the standard distance.
		target.setShootingDistance("IMP".equals(unit) ? standard : standard * 1.09361);
		target.setPixelPerInch(100);
		target.setBulletDiameter(0.3);
		return target;
	}

	@Test
	public void scoresByTheRingTheShotTouches() {
		// Ring diameters 7, 13 and 19 in give radii of 350, 650 and 950 px. The 3-inch X mark
		// gives 150 px.
		TargetPaper sr = target("IMP", 200, 3, 7, 13, 19);
		// At exactly the 150-pixel X radius, the shot still counts as an X.
		ShootingScore x = sr.getScore(150 + 15);
		assertEquals(10, x.getScore(), 0);
		assertTrue(x.isBullseye());
		ShootingScore ten = sr.getScore(349 + 15);
		assertEquals(10, ten.getScore(), 0);
		assertFalse(ten.isBullseye());
		// At exactly 350 px, the shot falls to the 9 ring; 349 is the last distance that scores
		// 10.
		assertEquals(9, sr.getScore(350 + 15).getScore(), 0);
		assertEquals(8, sr.getScore(949 + 15).getScore(), 0);
		// Beyond the outer 950-pixel radius, the score is 0.
		assertEquals(0, sr.getScore(950 + 15).getScore(), 0);
		// a self-defined target scores its own rings
		sr.setRingMarks(Arrays.asList(new RingMark(5, 2), new RingMark(4, 4)));
		// Ring diameter 2 gives a 100-pixel radius, so 99 scores 5 and 100 scores 4.
		assertEquals(5, sr.getScore(99 + 15).getScore(), 0);
		assertEquals(4, sr.getScore(100 + 15).getScore(), 0);
	}

	@Test
	public void scalesTheShotToTheStandardDistance() {
		TargetPaper sr = target("IMP", 200, 3, 7, 13, 19);
		// Shooting at 100 yards instead of 200 doubles the distance before the rings are checked.
		sr.setShootingDistance(100);
		// 300 px at 100 yards stand for 600 px at the standard 200 yards
		assertEquals(9, sr.getScore(300 + 15).getScore(), 0);
	}

	@Test
	public void metricTargetsTakeMillimetresAndMetres() {
		// 10.4 mm and 26.4 mm rings on a 50 m target, shot at 50 m: 20.5 px and 52 px in radius
		TargetPaper issf = target("METR", 50, 5, 10.4, 26.4);
		assertEquals(10, issf.getScore(20 + 15).getScore(), 0);
		// The 5 mm X mark has a 2.5 mm ≈ 9.8 px radius, so 9 px is an X.
		assertTrue(issf.getScore(9 + 15).isBullseye());
		assertEquals(9, issf.getScore(21 + 15).getScore(), 0);
		assertEquals(9, issf.getScore(51 + 15).getScore(), 0);
		assertEquals(0, issf.getScore(53 + 15).getScore(), 0);
	}

	@Test
	public void totalsCountScoresAndXs() {
		TargetPaper sr = target("IMP", 200, 3, 7, 13);
		// The shots land at 0, 200 and 400 px from the centre: an X (10), a 10 and a 9. The call
		// with 2000 is far outside both rings and scores 0.
		sr.addShot(15);
		sr.addShot(200 + 15);
		sr.addShot(400 + 15);
		sr.addShot(2000);
		sr.calculate();
		// 10 + 10 + 9 + 0 = 29, with one X.
		assertEquals("29.0 - 1X", sr.getStandardTotalScore());
		// The average divides by all four shots, the miss included: 29 / 4 = 7.25.
		assertEquals(7.25, sr.getAverageScore(), 1e-9);
		// Two shots scored 10.
		assertEquals(2.0, sr.getScoreCounts().get(10.0), 0);
	}
}
