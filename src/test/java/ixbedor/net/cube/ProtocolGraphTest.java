/*
 * Checks the protocol screen's TimeView graph by giving Cube.ini one day of progress bars and ten
 * days of curve values, then drawing the view onto a recording canvas. Drawn keeps every drawn
 * text and the colour of every stroked path, and derives the first visible date and the span label
 * from them. touch builds multi-pointer MotionEvents so the test can pinch to zoom and drag to
 * pan. Each gesture is followed by a new Drawn to see its result, and the reset button is checked
 * as invisible on the fitted axis and visible after a zoom or pan.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import ixbedor.net.cube.views.TimeView;

/** Job 8: the protocol graph. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolGraphTest {

	/** What one draw of the view wrote: its texts and the colours of its curve segments. */
	private static class Drawn extends Canvas {
		/**
		 * Every string the view draws, in draw order; drawText is overridden, so no text reaches
		 * the bitmap.
		 */
		final List<String> texts = new ArrayList<>();
		/**
		 * Colours of stroked paths only; filled paths are skipped, so each entry stands for one
		 * curve segment.
		 */
		final List<Integer> curves = new ArrayList<>();

		Drawn(View view) {
			// The bitmap takes the view's laid-out size; createBitmap throws if width or height is
			// zero.
			super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
			// Drawing in the constructor makes the lists complete once a Drawn exists; after a
			// gesture a new Drawn is needed to see the change.
			view.draw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void drawPath(Path path, Paint paint) {
			if (paint.getStyle() == Paint.Style.STROKE)
				curves.add(paint.getColor());
		}

		/** The first visible day, from the left date label. */
		LocalDate from() {
			// The first text shaped as two digits, dot, two digits, dot, four digits wins, so this
			// relies on the draw order; null when no date was drawn.
			for (String text : texts)
				if (text.matches("\\d\\d\\.\\d\\d\\.\\d{4}"))
					return LocalDate.parse(text, DateTimeFormatter.ofPattern("dd.MM.yyyy"));
			return null;
		}

		/** The visible span, from the text "raster / N days". */
		String span() {
			// For a text like "3 / 10 days" the replace removes everything through " / ", leaving
			// "10 days"; "days?" also accepts "1 day".
			for (String text : texts)
				if (text.matches("\\d+ / \\d+ days?"))
					return text.replaceAll(".* / ", "");
			return null;
		}
	}

	/**
	 * Each x becomes one pointer whose id is its index, all at y 100, so pointer index 1 in the
	 * action bits refers to the second x.
	 */
	private static void touch(View view, int action, float... xs) {
		int count = xs.length;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		long now = SystemClock.uptimeMillis();
		// The event goes straight to onTouchEvent without dispatch, and App.idle runs posted work
		// before the next event is sent.
		view.onTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		App.idle();
	}

	@Test
	public void theGraphShowsTheStoredDaysAndBarsAndZoomAndPanMoveItsTimeAxis() throws Exception {
		// Day counter 10 of 28 and bars 01 to 07 holding i of 2i, all dated today; the graph
		// labels them "10/28" and "1/2" to "7/14".
		StringBuilder ini = new StringBuilder("pr=" + App.day(0) + " 00 10 28\n");
		for (int i = 1; i < 8; i++)
			ini.append(String.format("pr=%s %02d %d %d\n", App.day(0), i, i, 2 * i));
		// Ten days from -9 to 0; day -9, for example, writes 69 59 61, so the three curves have
		// different values every day.
		for (int day = -9; day <= 0; day++)
			ini.append("cv=" + App.day(day) + " " + (60 - day) + " " + (50 - day) + " " + (70 + day) + " 1 0 0 0\n");
		App.writeIni(ini.toString());

		Act4_Protocol protocol = App.menu(App.startRun(), R.id.button4, Act4_Protocol.class);
		App.click(protocol, R.id.a04_sel_graf);
		TimeView view = protocol.findViewById(R.id.aTimeView1);
		View reset = protocol.findViewById(R.id.buttonReset);

		Drawn drawn = new Drawn(view);
		assertTrue(drawn.texts.toString(), drawn.texts.contains("10/28"));
		for (int i = 1; i < 8; i++)
			assertTrue(drawn.texts.contains(i + "/" + 2 * i));
		// Fitting the axis to the data puts day -9 and today on the labels and gives the 10-day
		// span.
		assertTrue(drawn.texts.contains(App.day(-9)));						// axis fitted to the data
		assertTrue(drawn.texts.contains(App.day(0)));
		assertEquals("10 days", drawn.span());
		// Ten points per curve join into nine segments, checked for each of the blue, green and
		// red colours.
		for (int colour : new int[] {0xFF0000FF, 0xFF00A000, 0xFFFF0000})	// 9 segments per curve
			assertEquals(9, drawn.curves.stream().filter(c -> c == colour).count());
		assertEquals(View.INVISIBLE, reset.getVisibility());

		// The first finger moves from 50 to -100 and the second from 300 to 450 in five 30-pixel
		// steps, so the gap grows from 250 to 550.
		touch(view, MotionEvent.ACTION_DOWN, 50);							// pinch apart: zoom in
		// Pointer index 1 shifted into the action's index bits marks the second finger going down.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 300);
		for (int step = 1; step <= 5; step++)
			touch(view, MotionEvent.ACTION_MOVE, 50 - 30 * step, 300 + 30 * step);
		// Lifting pointer 1 at its last position, then pointer 0 with ACTION_UP, ends the gesture.
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -100, 450);
		touch(view, MotionEvent.ACTION_UP, -100);
		drawn = new Drawn(view);
		assertNotEquals("10 days", drawn.span());
		assertEquals(View.VISIBLE, reset.getVisibility());

		// Reset brings back the fitted 10-day span and hides the button again.
		App.click(protocol, R.id.buttonReset);
		drawn = new Drawn(view);
		assertEquals("10 days", drawn.span());
		assertEquals(View.INVISIBLE, reset.getVisibility());

		// A 150-pixel drag to the right moves the window to earlier days, so the left date label
		// falls before day -9.
		touch(view, MotionEvent.ACTION_DOWN, 100);							// drag right: earlier days
		touch(view, MotionEvent.ACTION_MOVE, 250);
		touch(view, MotionEvent.ACTION_UP, 250);
		drawn = new Drawn(view);
		assertTrue(drawn.from().isBefore(LocalDate.now().minusDays(9)));
		assertEquals(View.VISIBLE, reset.getVisibility());
	}
}
