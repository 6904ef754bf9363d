/*
 * Keeps CubeValues entries in a Vector ordered oldest to newest by dateStamp and reads them by
 * position from either end. Entries dated after today are allowed at the end. getEntryOffset finds
 * how many such future entries sit above the newest valid one, and replace and the valid-entry
 * getters count back from there. Anything pushed out of order must go through cleanup, which sorts
 * by date and keeps one entry per day. avoidEmptyStack or clear(true) seeds yesterday and today so
 * the getters have data.
 */
package ixbedor.net.cube.stacks;

import ixbedor.net.cube.functions.DateFunctions;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class CvStack {
	/**
	 * Index 0 is the oldest entry and the last index is the newest, once cleanup has run.
	 */
	Vector<CubeValues> stack = new Vector<CubeValues>();

	// ============================================================================

	private void createTwoEntries() {
		// Yesterday is pushed before today, so the stack is already in date order without cleanup.
		DateFunctions dateFunctions = new DateFunctions();
		CubeValues cv;

		cv = new CubeValues();
		cv.dateStamp = dateFunctions.getCurrentDays() - 1;
		push(cv);

		cv = new CubeValues();
		cv.dateStamp = dateFunctions.getCurrentDays();
		push(cv);
	}

	public void avoidEmptyStack() {
		if (stack.size() == 0)
			createTwoEntries();
	}

	// ============================================================================

	public void clear(boolean doTwoEntries) {
		stack.clear();
		if (doTwoEntries)
			createTwoEntries();
	}

	/**
	 * Does nothing on an empty stack and returns the remaining size.
	 */
	public int pop() {
		if (stack.size() > 0)
			stack.remove(stack.size() - 1);
		return stack.size();
	}

	public void push(CubeValues cv) {
		stack.add(cv);
	}

	public void replace(CubeValues cv, int minus) {
		int offs = getEntryOffset();
		// minus counts back from the newest entry not after today. For example, with size 5 and
		// offset 1, minus 0 gives index 3.
		int pos = stack.size() - 1 - offs - minus;
		// An index out of range is ignored silently rather than throwing.
		if ((stack.size() > 0) && (pos >= 0) && (pos < stack.size()))
			stack.set(pos, cv);
	}

	// ============================================================================

	public int getSize() {
		return stack.size();
	}

	public CubeValues getCurrentEntry() {
		return getEntryReverse(0);
	}

	/**
	 * Walks from the newest entry backwards and returns the distance to the first one dated today
	 * or earlier. For example, with stamps [today-1, today+1, today+2] it returns 2. If the stack
	 * is empty or every entry is in the future, it returns 0.
	 */
	public int getEntryOffset() {
		DateFunctions dateFunctions = new DateFunctions();
		int today = dateFunctions.getCurrentDays();
		CubeValues cv;
		int cvDay = today;
		int offs;
		int offsFound = 0;

		for (offs = 0; offs < stack.size(); offs++) {
			cv = getEntryReverse(offs);

			if (cv != null)
				cvDay = cv.dateStamp;

			// stack entry is older or equal to today
			if (cvDay <= today) {
				offsFound = offs;
				break;
			}
		}

		return offsFound;
	}

	public CubeValues getFirstEntry() {
		return getEntryDirect(0);
	}

	public CubeValues getLastEntry() {
		return getEntryReverse(0);
	}

	public CubeValues getLastValidEntry() {
		return getEntryReverse(getEntryOffset());
	}

	public CubeValues get2ndToLastValidEntry() {
		CubeValues lastValid = getEntryReverse(getEntryOffset());
		CubeValues last2nd = getEntryReverse(getEntryOffset() + 1);
		// An error is flagged when there is no earlier entry, or when the earlier one is more than
		// a day older than the last valid one.
		boolean dayDiffError = (last2nd == null) || (last2nd.dateStamp < (lastValid.dateStamp - 1));

		if (dayDiffError == true) {
			// create plausible last2nd value
			last2nd = new CubeValues();
			last2nd.dateStamp = lastValid.dateStamp - 1;
			push(last2nd);
			cleanup();
			last2nd = getEntryReverse(getEntryOffset() + 1);
		}

		return last2nd;
	}

	public CubeValues getEntryDirect(int pos) {
		if ((pos >= 0) && (pos < stack.size()))
			return stack.get(pos);
		else
			return null;
	}

	public CubeValues getEntryReverse(int minus) {
		// minus 0 is the newest element. Negative or too-large values fall outside the range and
		// give null.
		return getEntryDirect(stack.size() - 1 - minus);
	}

	// ============================================================================

	private void sort() {
		Collections.sort(stack, new Comparator<CubeValues>() {
			public int compare(CubeValues lhs, CubeValues rhs) {
				// Day numbers are small, so subtraction gives an ascending order without overflow.
				return lhs.dateStamp - rhs.dateStamp;
			}
		});
	}

	private void removeDoubles() {
		int curr;
		int next;
		CubeValues cvCurr;
		CubeValues cvNext;

		// Needs sorted input so that equal dates are adjacent. On a match, the earlier element at
		// curr-1 is removed and curr steps back so the element that shifted into place is compared
		// again. For example, [5,5,6] becomes [5,6]. Collections.sort is stable, so the most
		// recently pushed entry of a given day is the one kept.
		for (curr = 1; curr < stack.size(); curr++) {
			next = curr - 1;
			cvCurr = stack.get(curr);
			cvNext = stack.get(next);
			if (cvNext.dateStamp == cvCurr.dateStamp) {
				stack.remove(next);
				curr--;
			}
		}
	}

	/**
	 * sort must run before removeDoubles, which only detects adjacent duplicates.
	 */
	public void cleanup() {
		sort();
		removeDoubles();
	}

	// ============================================================================

	public void generateTestData() {
		DateFunctions dateFunctions = new DateFunctions();
		CubeValues cv;
		double ddd;

		// Creates 39 entries for today-1 back to today-39, pushed newest first, so the closing
		// cleanup is needed to restore date order. Existing entries on the same days are replaced
		// by the generated ones.
		for (int i = 1; i < 40; i++) {
			cv = new CubeValues();
			ddd = (double) i;

			cv.dateStamp = dateFunctions.getCurrentDays() - i;
			// The sine keeps the value within 30..100. For example, i=1 gives 65+35·sin(1.2)≈97.6,
			// which truncates to 97.
			cv.tagesform = (int) (65.0 + 35.0 * Math.sin(1.0 + ddd * 0.2));
			cv.leistung = (int) (60.0 + 25.0 * Math.sin(2.0 + ddd * 0.3));
			cv.puls = (int) (65.0 + 35.0 * Math.sin(3.0 + ddd * 0.4));
			// Integer division rounds down to a multiple of 5, so 97 becomes 95.
			cv.tagesform = cv.tagesform / 5 * 5; // round
			cv.leistung = cv.leistung / 5 * 5; // round
			// True for every third i (3, 6, 9, …). The enum choices cycle through their four
			// constants by i modulo 4.
			cv.training = (i == (i / 3 * 3)) ? CubeValues.Training.True : CubeValues.Training.False;
			cv.kraft = CubeValues.Kraft.values()[i % 4];
			cv.ausdauer = CubeValues.Ausdauer.values()[(i + 1) % 4];
			cv.technik = CubeValues.Technik.values()[i % 4];

			push(cv);
		}

		cleanup();
	}

}
