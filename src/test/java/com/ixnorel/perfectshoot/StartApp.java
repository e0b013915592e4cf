package com.ixnorel.perfectshoot;

import android.widget.ListView;

import com.ixnorel.perfectshoot.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts MainActivity in Robolectric, the app's host here, and prints
 * what the screen shows. Its name keeps `mvn test` from running it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + main.getTitle() + " ==");
		ListView menu = main.findViewById(R.id.mainMenuList);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("[ " + menu.getAdapter().getItem(i) + " ]");
		}
	}
}
