/*
 * Checks the ordering of `LoadingLog` and `ShootingGroup`: logs sort newest load date first, logs
 * with equal times compare as 0, and a group compares as 0 with itself.
 */
package com.ixnorel.perfectshoot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class NewestFirstTest {

	private static LoadingLog log(long time) {
		LoadingLog log = new LoadingLog();
		log.setLoadDate(new Date(time));
		return log;
	}

	@Test
	public void loadsAndGroupsOfTheSameTimeCompareEqual() {
		LoadingLog older = log(1000);
		LoadingLog newer = log(2000);
		List<LoadingLog> logs = Arrays.asList(older, newer);
		// With times 1000 and 2000, the newer log (2000) sorts first.
		Collections.sort(logs);
		assertSame(newer, logs.get(0));
		assertEquals(0, older.compareTo(log(1000)));
		assertEquals(0, older.compareTo(older));

		ShootingGroup group = new ShootingGroup();
		group.setId("1001");
		// Only comparing a group with itself is checked here.
		assertEquals(0, group.compareTo(group));
	}
}
