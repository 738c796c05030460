/*
 * Groups three sixteen-element int arrays, allocated together per instance.
 */
package app.text;

public class WordBlock {
    public int[] words = new int[16];
    public int[] roundWords = new int[16];
    public int[] workWords = new int[16];
}
