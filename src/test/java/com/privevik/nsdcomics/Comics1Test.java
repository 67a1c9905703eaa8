/*
 * Checks that the launcher entry opens the Comics1 picker. Each of the picker's three image
 * buttons must clear the "rotate" preferences and start imageTouchs with the comic name that
 * belongs to its position.
 */
package com.privevik.nsdcomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Comics1Test {

	@Test
	public void launcherOpensPickerWhoseButtonsOpenTheReader() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.privevik.nsdcomics");
		assertEquals(Comics1.class.getName(), launch.getComponent().getClassName());
		Comics1 picker = Robolectric.buildActivity(Comics1.class, launch).setup().get();

		// The two arrays are paired by index: imageButton1 goes with "first", imageButton2 with
		// "second", and imageButton3 with "third".
		int[] buttons = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 };
		String[] names = { "first", "second", "third" };
		for (int i = 0; i < buttons.length; i++) {
			// A value is stored again on every round, so the empty check after the click proves
			// that this click cleared it, not an earlier one.
			SharedPreferences rotate = picker.getSharedPreferences("rotate", Context.MODE_PRIVATE);
			rotate.edit().putInt("value", 7).commit();
			View button = picker.findViewById(buttons[i]);
			assertTrue(button.isShown());

			button.performClick();

			assertTrue(rotate.getAll().isEmpty());
			// getNextStartedActivity takes the intent off the queue, so each round sees only the
			// intent that its own click started.
			Intent started = shadowOf(picker).getNextStartedActivity();
			assertEquals(imageTouchs.class.getName(), started.getComponent().getClassName());
			assertEquals(names[i], started.getStringExtra("comicname"));
		}
	}
}
