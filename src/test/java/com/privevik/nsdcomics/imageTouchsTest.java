/*
 * Tests the imageTouchs reader. The covered cases are opening a comic by its "comicname" extra,
 * turning pages with synthetic flings, the limits at pages 1 and 32, and ignoring flings while
 * zoomed in. They also cover a bookmark surviving a reopen through the picker, the home menu,
 * recreation, a page that fails to load, and a missing extra. The helper open builds a fully
 * set-up reader, fling feeds its page view one swipe gesture, and label reads the page text that
 * most tests assert on.
 */
package com.privevik.nsdcomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class imageTouchsTest {

	/**
	 * A null comic leaves the extra out entirely, so one test can cover an intent that has no name
	 * at all.
	 */
	private ActivityController<imageTouchs> open(String comic) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), imageTouchs.class);
		if (comic != null) {
			intent.putExtra("comicname", comic);
		}
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist before any touch is sent.
		return Robolectric.buildActivity(imageTouchs.class, intent).setup();
	}

	/** A fast horizontal swipe through the page view; dx < 0 goes forward. */
	private void fling(imageTouchs reader, float dx) {
		// Every event shares this down time, so together they form one gesture.
		long down = SystemClock.uptimeMillis();
		// The start is x 160 and y stays fixed at 200, so the motion is purely horizontal.
		float x = 160;
		reader.mImage.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 200, 0));
		for (int i = 1; i <= 3; i++) {
			int action = i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			// Three steps of dx/3 come 10 ms apart. With dx of -150 the pointer moves 50 px each
			// step and ends at x 10 after 30 ms, which is about 5000 px per second.
			reader.mImage.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, x + dx * i / 3, 200, 0));
		}
	}

	private String label(imageTouchs reader) {
		return reader.pageLabel.getText().toString();
	}

	@Test
	public void firstOpenShowsPageOneAndAddsItsEntry() {
		imageTouchs reader = open("first").get();

		assertEquals("Page 1 of 32.", label(reader));
		assertNotNull(reader.mImage.getDrawable());
		// The first open leaves exactly one row, and it holds 0, the zero-based form of the page 1
		// on screen.
		assertEquals(1, reader.db.getPagenumber("first").size());
		assertEquals(0, reader.db.getPagenumber("first").get(0).getNum());
	}

	@Test
	public void flingsTurnPagesWithinOneToThirtyTwo() {
		imageTouchs reader = open("second").get();
		// A backward fling on page 1 leaves the page unchanged, which checks the lower limit.
		fling(reader, 150);
		assertEquals("Page 1 of 32.", label(reader));
		fling(reader, -150);
		fling(reader, -150);
		assertEquals("Page 3 of 32.", label(reader));
		fling(reader, 150);
		assertEquals("Page 2 of 32.", label(reader));
		// From page 2, 32 forward flings would overshoot page 32 by two, so the label proves that
		// paging stops at the last page.
		for (int i = 0; i < 32; i++) {
			fling(reader, -150);
		}
		assertEquals("Page 32 of 32.", label(reader));
		assertNotNull(reader.mImage.getDrawable());
	}

	@Test
	public void zoomedInFlingTurnsNoPage() {
		imageTouchs reader = open("first").get();
		reader.mImage.zoomTo(1.5f, 1);
		// The looper is advanced one second so the zoom has taken effect before the scale is read,
		// and the check accepts anything from 1.3 upward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(reader.mImage.getScale() >= 1.3f);

		fling(reader, -150);

		assertEquals("Page 1 of 32.", label(reader));
	}

	@Test
	public void bookmarkedPageOpensAgainFromThePicker() {
		ActivityController<imageTouchs> controller = open("third");
		imageTouchs reader = controller.get();
		fling(reader, -150);
		fling(reader, -150);
		// The bookmark is taken on page 3, two flings on from page 1. The fling after it moves to
		// page 4, so reopening on page 3 shows that the bookmark is restored, not the last page
		// viewed.
		shadowOf(reader).clickMenuItem(R.id.menu_bookmark);
		fling(reader, -150);
		// The reader is torn down completely, so the next one can only learn the page from stored
		// data.
		controller.pause().stop().destroy();

		Comics1 picker = Robolectric.buildActivity(Comics1.class).setup().get();
		// Going through imageButton3 also checks that the picker's "third" name matches the name
		// the bookmark was stored under.
		picker.findViewById(R.id.imageButton3).performClick();
		Intent again = shadowOf(picker).getNextStartedActivity();
		reader = Robolectric.buildActivity(imageTouchs.class, again).setup().get();

		assertEquals("Page 3 of 32.", label(reader));
	}

	@Test
	public void homeOpensThePickerAndClosesTheReader() {
		imageTouchs reader = open("first").get();

		shadowOf(reader).clickMenuItem(R.id.home_page);

		assertEquals(Comics1.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reader.isFinishing());
	}

	@Test
	public void recreatedReaderKeepsItsPage() {
		ActivityController<imageTouchs> controller = open("first");
		fling(controller.get(), -150);

		// recreate hands the saved state to a new instance. One forward fling from page 1 must
		// still read page 2 afterwards.
		controller.recreate();

		assertEquals("Page 2 of 32.", label(controller.get()));
	}

	@Test
	public void pageThatCannotLoadShowsLoadFailure() {
		// src/test/assets/broken/1.jpg is empty. By default Robolectric makes a bitmap even of such
		// data; turned off, it gives null as a device does. (A missing page can't be used: Robolectric
		// throws on its null stream, where a device gives null.)
		ShadowBitmapFactory.setAllowInvalidImageData(false);

		// The toast is read right after setup, so the failure must be reported while the first
		// page loads.
		open("broken");

		assertEquals("Failed to load the image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readerWithoutComicNameOpensTheList() {
		// Without a comic name the reader must finish and start the Comics list instead.
		imageTouchs reader = open(null).get();

		assertTrue(reader.isFinishing());
		assertEquals(Comics.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
	}
}
