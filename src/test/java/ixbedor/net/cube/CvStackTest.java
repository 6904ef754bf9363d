/*
 * Tests CvStack on plain objects. Entries pushed in any date order are sorted by cleanup with one
 * entry per day, future-dated entries are skipped by the valid-entry lookups and by replace, and
 * asking for the day before the last valid entry inserts an empty entry when that day is missing.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;

/** CvStack: date order, one entry a day, the offset of future entries, the filled-in day before. */
public class CvStackTest {

	private static final int today = new DateFunctions().getCurrentDays();

	/**
	 * Pushes an entry dated fromToday days from today with the given form and returns it, so tests
	 * can check identity.
	 */
	private static CubeValues day(CvStack stack, int fromToday, int form) {
		CubeValues cv = new CubeValues();
		cv.dateStamp = today + fromToday;
		cv.tagesform = form;
		stack.push(cv);
		return cv;
	}

	@Test
	public void entriesAreSortedOneADayAndTheLatestPushOfADayStays() {
		CvStack stack = new CvStack();
		day(stack, 0, 1);
		day(stack, -3, 2);
		day(stack, -3, 3);
		day(stack, -3, 4);
		day(stack, -5, 5);
		// Three distinct days remain, oldest first, and of the three pushes on day -3 only the
		// last, form 4, is kept.
		stack.cleanup();
		assertEquals(3, stack.getSize());
		assertEquals(today - 5, stack.getEntryDirect(0).dateStamp);
		assertEquals(4, stack.getEntryDirect(1).tagesform);
		assertEquals(today, stack.getLastEntry().dateStamp);
	}

	@Test
	public void futureEntriesAreSkippedByTheValidEntriesAndByReplace() {
		CvStack stack = new CvStack();
		day(stack, -1, 1);
		CubeValues now = day(stack, 0, 2);
		day(stack, 5, 3);
		day(stack, 9, 4);
		// Two entries lie after today, so the offset is 2 and the last valid entry is today's.
		assertEquals(2, stack.getEntryOffset());
		assertSame(now, stack.getLastValidEntry());

		CubeValues replacement = new CubeValues();
		replacement.dateStamp = today;
		// Index 0 counts from the last valid entry, so the replacement takes today's slot, two
		// from the end, and the future entries stay.
		stack.replace(replacement, 0);
		assertSame(replacement, stack.getEntryReverse(2));
		assertEquals(today + 9, stack.getLastEntry().dateStamp);
	}

	@Test
	public void aMissingDayBeforeTheLastValidOneIsFilledIn() {
		CvStack stack = new CvStack();
		day(stack, -4, 1);
		day(stack, 0, 2);
		// Yesterday is missing, so the call inserts it with form 0 and the size grows from 2 to 3;
		// a second call returns that same object.
		CubeValues before = stack.get2ndToLastValidEntry();
		assertEquals(today - 1, before.dateStamp);
		assertEquals(0, before.tagesform);
		assertEquals(3, stack.getSize());
		assertSame(before, stack.get2ndToLastValidEntry());					// now present: kept
	}
}
