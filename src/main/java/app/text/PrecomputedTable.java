/*
 * Builds a table of 448 five-component states by repeatedly applying a fixed sequence of field
 * operations to a working copy of basePoint, and separately creates a Slot from fixed seed words
 * on demand. The two paths share no state, and buildPointTable only reads basePoint and writes
 * none of the static fields.
 */
package app.text;

// Holds a table of 448 points, each one computed from the previous one,
// starting from the base point.
public class PrecomputedTable
{
    public static int count;
    public static Slot randomSource;
    public static WordBlock[] helperEntries;
    public static HashState[] pointTable;
    public static int index;
    public static int sizeB;

    public static HashState basePoint = new HashState();
    public static final int[] seedWords = {1420278541, -595116691, 1916432554, -560775795,
            1361693039, 1001465014, -2093622250};

    /**
     * Creates randomSource only on the first call; later calls keep the existing instance.
     */
    public static void initRandomSource()
    {
        if (randomSource == null)
        {
            int[] seeds = seedWords;
            randomSource = new Slot(14, 30, seeds.length, seeds);
        }
    }

    public static HashState[] buildPointTable() throws ProcessingException
    {
        // A non-empty pointTable is returned as is, skipping all 447 derivation steps.
        if (pointTable != null && pointTable.length != 0)
        {
            return pointTable;
        }

        // Working arrays for the current state; the loop overwrites them in place, so basePoint's
        // own arrays are not written.
        int[] x0 = new int[16];
        int[] y0 = new int[16];
        int[] z0 = new int[16];
        int[] w0 = new int[16];
        int[] v0 = new int[16];

        HashState base = basePoint;
        FieldOps.copy(x0, base.stateA);
        FieldOps.copy(y0, base.stateB);
        FieldOps.copy(z0, base.stateC);
        FieldOps.copy(w0, base.stateD);
        FieldOps.copy(v0, base.stateE);

        HashState[] table = new HashState[448];
        for (int i = 0; i < 448; i++)
        {
            table[i] = new HashState();
        }

        // Entry 0 is the base state itself, so entry i is the result of applying the step i times.
        HashState first = table[0];
        FieldOps.copy(first.stateA, x0);
        FieldOps.copy(first.stateB, y0);
        FieldOps.copy(first.stateC, z0);
        FieldOps.copy(first.stateD, w0);
        FieldOps.copy(first.stateE, v0);

        // Each entry is derived from the previous one in place, then copied into the table.
        for (int i = 1; i <= 447; i++)
        {
            int[] t1 = new int[16];
            int[] t2 = new int[16];
            int[] t3 = new int[16];

            // With A=x² and B=y²: t2=A+B, w0=(x+y)²−(A+B), v0=B−A, t1=2z²−(A+B), then new z=t2·t1,
            // x=t1·w0, y=t2·v0; w0 and v0 become the fourth and fifth components.
            FieldOps.multiply(t3, x0, x0);
            FieldOps.multiply(t1, y0, y0);
            FieldOps.add(t2, t3, t1);

            FieldOps.add(w0, y0, x0);
            FieldOps.multiply(v0, w0, w0);
            FieldOps.subtract(w0, v0, t2);
            FieldOps.subtract(v0, t1, t3);

            FieldOps.multiply(x0, z0, z0);
            FieldOps.add(z0, x0, x0);
            FieldOps.subtract(t1, z0, t2);
            FieldOps.multiply(z0, t2, t1);

            FieldOps.multiply(x0, t1, w0);
            FieldOps.multiply(y0, t2, v0);

            // Values are copied into the entry rather than shared, because x0 through v0 are
            // overwritten on the next pass.
            HashState current = table[i];
            FieldOps.copy(current.stateA, x0);
            FieldOps.copy(current.stateB, y0);
            FieldOps.copy(current.stateC, z0);
            FieldOps.copy(current.stateD, w0);
            FieldOps.copy(current.stateE, v0);
        }
        return table;
    }
}
