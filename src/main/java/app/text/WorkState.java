/*
 * Groups five 16-element int arrays, allocated fresh for each instance.
 */
package app.text;

public class WorkState {
    public int[] stateA = new int[16];
    public int[] stateB = new int[16];
    public int[] stateC = new int[16];
    public int[] stateD = new int[16];
    public int[] stateE = new int[16];
}
