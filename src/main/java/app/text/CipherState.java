/*
 * Holds a WordBlock and a sixteen-int word array, created per instance.
 */
package app.text;

public class CipherState {
    public WordBlock block = new WordBlock();
    public int[] words = new int[16];
}
