/*
 * Holds the exercise list as a Vector of ExValues. Each entry carries descriptive settings plus a
 * per-exercise date and result. clear can either drop the entries or keep them and zero only their
 * progress. getFilteredEntries builds a separate ExStack that refers to the same ExValues objects,
 * so changes made through the filtered stack show up here too.
 */
package ixbedor.net.cube.stacks;

import ixbedor.net.cube.functions.DateFunctions;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ExStack {
	Vector<ExValues> stack = new Vector<ExValues>();

	// ============================================================================

	public void clear(boolean clearFile) {
		// With true the list is emptied. Otherwise the exercises stay and only dateStamp and
		// doneResult go back to 0.
		if (clearFile == true)
			stack.clear();
		else {
			for (int i = 0; i < stack.size(); i++) {
				ExValues ev = stack.get(i);
				ev.dateStamp = 0;
				ev.doneResult = 0;
			}
		}
	}

	public void push(ExValues ev) {
		stack.add(ev);
	}

	public void replace(int pos, ExValues ev) {
		if ((stack.size() > 0) && (pos >= 0) && (pos < stack.size()))
			stack.set(pos, ev);
	}

	// ============================================================================

	public int getSize() {
		return stack.size();
	}

	public ExValues getEntryDirect(int pos) {
		if ((pos >= 0) && (pos < stack.size()))
			return stack.get(pos);
		else
			return null;
	}

	public ExValues getEntryReverse(int minus) {
		return getEntryDirect(stack.size() - 1 - minus);
	}

	// ============================================================================

	private void sort() {
		Collections.sort(stack, new Comparator<ExValues>() {
			public int compare(ExValues lhs, ExValues rhs) {
				return lhs.dateStamp - rhs.dateStamp;
			}
		});
	}

	/**
	 * The result shares element objects with this stack. A null subCategory yields an empty stack.
	 */
	public ExStack getFilteredEntries(ExValues.Sportler sportler, ExValues.MainCategory mainCategory, ExValues.SubCategory subCategory) {
		ExStack fes = new ExStack();
		ExValues ev;

		fes.clear(true);

		if (subCategory != null) {
			for (int i = 0; i < stack.size(); i++) {
				ev = stack.get(i);
				// Sportler.Common entries match any sportler, and SubCategory.Both as the filter
				// accepts every sub category. The main category must match exactly.
				if (((sportler == ev.sportler) || (ev.sportler == ExValues.Sportler.Common)) && (mainCategory == ev.mainCategory)
						&& ((subCategory == ev.subCategory) || (subCategory == ExValues.SubCategory.Both)))
					fes.push(ev);
			}
		}

		return fes;
	}

	// ============================================================================

	public void generateTestData() {
		DateFunctions dateFunctions = new DateFunctions();
		ExValues ev;

		// Stamps every entry with today. doneResult becomes 2 in the first quarter, 1 in the rest
		// of the first half, and 0 after that. For example, with 8 entries, indexes 0–1 get 2,
		// indexes 2–3 get 1, and indexes 4–7 get 0.
		for (int i = 0; i < stack.size(); i++) {
			ev = stack.get(i);
			ev.dateStamp = dateFunctions.getCurrentDays();
			ev.doneResult = 0;
			if (i < (stack.size() / 2))
				++(ev.doneResult);
			if (i < (stack.size() / 4))
				++(ev.doneResult);
		}
	}

}
