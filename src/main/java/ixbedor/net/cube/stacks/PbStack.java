/*
 * Manages a fixed set of eight PbValues counters, created in the constructor with indexes 0–7.
 * Entries are never added or removed afterwards because push is private. Callers change counters
 * through clear, incrementCurrent and incrementDays. incrementCurrent also stamps the entry with
 * today's day number, while incrementDays only adjusts entry 0.
 */
package ixbedor.net.cube.stacks;

import ixbedor.net.cube.functions.DateFunctions;

import java.util.Vector;

public class PbStack {
	Vector<PbValues> stack = new Vector<PbValues>();

	// ============================================================================

	public PbStack() {
		for (int i = 0; i < 8; i++) {
			PbValues pv = new PbValues();
			pv.index = i;
			push(pv);
		}
	}

	/**
	 * The counters are always reset and indexes renumbered. total is kept unless wholeContent is
	 * true.
	 */
	public void clear(boolean wholeContent) {
		for (int i = 0; i < stack.size(); i++) {
			PbValues pv = stack.get(i);
			pv.dateStamp = 0;
			pv.index = i;
			pv.current = 0;
			if (wholeContent)
				pv.total = 0;
		}
	}

	private void push(PbValues pv) {
		stack.add(pv);
	}

	public void replace(int pos, PbValues pv) {
		if ((stack.size() > 0) && (pos >= 0) && (pos < stack.size()))
			stack.set(pos, pv);
	}

	// ============================================================================

	public int getSize() {
		return stack.size();
	}

	public PbValues getEntryDirect(int pos) {
		if ((pos >= 0) && (pos < stack.size()))
			return stack.get(pos);
		else
			return null;
	}

	public PbValues getEntryReverse(int minus) {
		return getEntryDirect(stack.size() - 1 - minus);
	}

	// ============================================================================

	public void generateTestData() {
		DateFunctions dateFunctions = new DateFunctions();
		PbValues pv;

		for (int i = 0; i < stack.size(); i++) {
			pv = stack.get(i);
			pv.dateStamp = dateFunctions.getCurrentDays();
			pv.index = i;
			// Entry 0 becomes (current+total) % (total+5). For example, current 3 and total 10
			// give 13 % 15 = 13. Other entries get 7-i, from 6 down to 0.
			if (i == 0) {
				pv.current += pv.total;
				pv.current = pv.current % (pv.total + 5);
			} else {
				pv.current = 7 - i;
			}
			replace(i, pv);
		}
	}

	public void incrementCurrent(int index) {
		DateFunctions dateFunctions = new DateFunctions();
		int today = dateFunctions.getCurrentDays();

		// An out-of-range index is ignored.
		if ((index >= 0) && (index < stack.size())) {
			PbValues pv = stack.get(index);
			pv.dateStamp = today;
			pv.current++;
			replace(index, pv);
		}
	}

	/**
	 * Only entry 0 is changed, and its dateStamp is left as it was.
	 */
	public void incrementDays(int days) {
		if (stack.size() > 0) {
			PbValues pv = stack.get(0);
			pv.current += days;
			replace(0, pv);
		}
	}

}
