/*
 * Keeps a history of ItValues measurements in a Vector, oldest first. Only the newest entry is
 * read or replaced directly, though positional getters are also provided. avoidEmptyStack or
 * clear(true) seeds one blank entry stamped today. generateTestData swaps an incomplete newest
 * entry for a filled one.
 */
package ixbedor.net.cube.stacks;

import ixbedor.net.cube.functions.DateFunctions;

import java.util.Vector;

public class ItStack {
    Vector<ItValues> stack = new Vector<ItValues>();

    // ============================================================================

    private void createOneEntry() {
        DateFunctions dateFunctions = new DateFunctions();
        ItValues iv = new ItValues();
        iv.dateStamp = dateFunctions.getCurrentDays();
        push(iv);
    }

    public void avoidEmptyStack() {
        if (stack.size() == 0)
            createOneEntry();
    }

    // ============================================================================

    public void clear(boolean doOneEntry) {
        stack.clear();
        if (doOneEntry)
            createOneEntry();
    }

    public int pop() {
        if (stack.size() > 0)
            stack.remove(stack.size() - 1);
        return stack.size();
    }

    public void push(ItValues iv) {
        stack.add(iv);
    }

    /**
     * Overwrites only the newest entry. A null argument or an empty stack leaves everything
     * unchanged.
     */
    public void replace(ItValues iv) {
        if ((stack.size() > 0) && (iv != null)) {
            int pos = stack.size() - 1;
            stack.set(pos, iv);
        }
    }
    // ============================================================================

    public int getSize() {
        return stack.size();
    }

    public ItValues getFirstEntry() {
        return getEntryDirect(0);
    }

    public ItValues getLastEntry() {
        return getEntryReverse(0);
    }

    public ItValues getEntryDirect(int pos) {
        if ((pos >= 0) && (pos < stack.size()))
            return stack.get(pos);
        else
            return null;
    }

    public ItValues getEntryReverse(int minus) {
        return getEntryDirect(stack.size() - 1 - minus);
    }

    // ============================================================================

    public void generateTestData() {
        DateFunctions dateFunctions = new DateFunctions();
        // The blank entry pushed on an empty stack has complete 0, so it is popped straight away.
        // This step only ensures iv is not null.
        ItValues iv = getLastEntry();
        if (iv == null) {
            iv = new ItValues();
            push(iv);
        }
        // A newest entry with complete 0 is discarded so the generated entry takes its place, not
        // sits on top of it.
        if (iv.complete == 0) {
            pop();
        }
        iv = new ItValues();
        iv.dateStamp = dateFunctions.getCurrentDays();
        iv.weightValue = 100.0f;
        iv.perseverance = 101.0f;
        iv.flexibility = 102.0f;
        iv.complete = 2;
        // Each maxStrength is weightValue minus the row mean. For example, row 0 holds 50..55 with
        // mean 52.5, giving 47.5. Rows 1 and 2 give 46.5 and 45.5.
        for (int i = 0, j; i < ItValues.maxRow; i++) {
            float sum = 0.0f;
            for (j = 0; j < ItValues.maxCol; j++) {
                iv.arrayValue[i][j] = 50.0f + (float) i + (float) j;
                sum += iv.arrayValue[i][j];
            }
            iv.maxStrength[i] = iv.weightValue - sum / (float) ItValues.maxCol;
        }
        push(iv);
    }

}
