/*
 * Two 16-int scratch arrays, zero-filled on construction.
 */
package app.text;

public class WorkArrays {
    public int[] T0;
    public int[] T1;

    public WorkArrays() {
        T0 = new int[16];
        T1 = new int[16];
    }
}
