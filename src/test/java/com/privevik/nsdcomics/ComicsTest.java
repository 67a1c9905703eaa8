/*
 * Covers the Comics list screen in both storage states. When the card is reported mounted, the
 * test expects the issue's 32 pages under Not_So_Dead on external storage and the issue as the
 * list's only item. A tap must show a loading dialog and then start an imageTouchs that opens on
 * page 1 of 32. When no storage state is set, an alert asks for the card, and its OK button
 * finishes the activity.
 */
package com.privevik.nsdcomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ComicsTest {

	private static final String ISSUE = "NSD Issue 1 - How far we've come";

	@Test
	public void mountedCardGetsTheIssueAndATapOpensIt() {
		// This is set before the activity is built, because setup runs the screen's storage check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTask work now runs at once on the calling thread, so any background work that setup
		// queues has finished before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Comics list = Robolectric.buildActivity(Comics.class).setup().get();

		File issue = new File(Environment.getExternalStorageDirectory(), "Not_So_Dead/" + ISSUE);
		// The count of 32 files, with 32.jpg not empty, matches the "of 32" that the reader later
		// shows.
		assertEquals(32, issue.list().length);
		assertTrue(new File(issue, "32.jpg").length() > 0);
		ListView listView = list.findViewById(R.id.list);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals(ISSUE, listView.getAdapter().getItem(0));

		listView.performItemClick(listView.getChildAt(0), 0, 0);

		// The dialog is read right after the click, before the looper is idled, while the loading
		// message is still on screen.
		TextView loading = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Comic Loading...", loading.getText().toString());
		// Runs the work that the click posted to the main thread, so the reader's intent has been
		// started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(list).getNextStartedActivity();
		// The reader is built from the exact intent the list started, so the extras it carries
		// decide which comic and page open.
		imageTouchs reader = Robolectric.buildActivity(imageTouchs.class, started).setup().get();
		assertEquals("Page 1 of 32.", reader.pageLabel.getText().toString());
		assertNotNull(reader.mImage.getDrawable());
	}

	@Test
	public void removedCardAsksForItAndOkCloses() {
		// No storage state is set here, so the card is not reported mounted and the alert appears
		// during setup.
		Comics list = Robolectric.buildActivity(Comics.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Card is unavailable", shadowOf(dialog).getTitle());
		assertEquals("Please First Mount Card", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the button's posted work before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(list.isFinishing());
	}
}
