/*
 * Stores String arrays in insertion order and hands them back singly or all at once. Arrays are
 * kept by reference, so later changes to a pushed array show up in every read.
 */
package ixbedor.net.cube.stacks;

import java.util.Vector;

public class PermStack {
	Vector<String[]> stack = new Vector<String[]>();

	// ============================================================================

	public void clear() {
		stack.clear();
	}

	public void push(String[] singleArrayString) {
		stack.add(singleArrayString);
	}

	// ============================================================================

	public int getSize() {
		return stack.size();
	}

	public String[] getEntryDirect(int pos) {
		if ((pos >= 0) && (pos < stack.size()))
			return stack.get(pos);
		else
			return null;
	}

	/**
	 * Returns null when empty.
	 */
	public String[] getLastEntry() {
		if (stack.size() > 0)
			return stack.get(stack.size() - 1);
		else
			return null;
	}

	// ============================================================================

	public String[][] getAllFilenames() {
		// Each row is the stored array itself, not a copy. An empty stack yields a zero-length
		// array.
		String[][] completeStringArray = new String[stack.size()][];
		for (int i = 0; i < stack.size(); i++) {
			completeStringArray[i] = getEntryDirect(i);
		}
		return completeStringArray;
	}

}
