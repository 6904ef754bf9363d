/*
 * Walks a CvStack with one shared cursor. takeOverStack records the entry count and the last
 * index, getFirstValues rewinds the cursor to zero, and each getNextValues call advances it by
 * one.
 */
package ixbedor.net.cube.views;

import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;

public class TimeData {
	
	private int writeIndex = 0;
	private int lastIndex = 0;
	private int currentIndex = 0;
	
	public TimeData() {
		clearIndizes();
	}

	private void clearIndizes() {
		writeIndex = lastIndex = currentIndex = 0;
	}
	
	public void takeOverStack(CvStack cvStack) {
		clearIndizes();
		final int count = cvStack.getSize();
		for (int i=0; i<count; i++)
			incrementIndizes();
	}
	
	/**
	 * Called once per entry from zero, so after n calls writeIndex is n and lastIndex is n - 1. An
	 * empty stack leaves both at zero.
	 */
	private void incrementIndizes() {
		lastIndex = writeIndex;
		writeIndex = lastIndex + 1;
	}

	public int getCount() {
		return writeIndex;
	}
	
	public CubeValues getFirstValues(CvStack cvStack) {
		currentIndex = 0;
		return cvStack.getEntryDirect(currentIndex);
	}
	
	public CubeValues getNextValues(CvStack cvStack) {
		return cvStack.getEntryDirect(++currentIndex);
	}
	
	public CubeValues getLastValues(CvStack cvStack) {
		currentIndex = lastIndex;
		return cvStack.getEntryDirect(currentIndex);
	}
}
