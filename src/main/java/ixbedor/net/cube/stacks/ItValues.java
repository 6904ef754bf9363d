/*
 * One measurement record: a date, a completion code, three scalar values, and a maxRow×maxCol
 * value grid with one derived maxStrength per row.
 */
package ixbedor.net.cube.stacks;

public class ItValues {
    public static final int maxRow = 3;
    public static final int maxCol = 6;

    public int dateStamp = 0;
    public int complete = 0;

    public float weightValue = 0.0f;
    public float perseverance = 0.0f;
    public float flexibility = 0.0f;

    /**
     * Each instance allocates its own arrays sized by the two constants, so rows index 0..2 and
     * columns 0..5.
     */
    public float[][] arrayValue = new float[maxRow][maxCol];
    public float[] maxStrength = new float[maxRow];
}
