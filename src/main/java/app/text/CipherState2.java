/*
 * Groups a mode, block size, counter, input and output buffers with their offsets, a length and a
 * BitBuffer of parameters as public fields for subclasses, and declares no methods.
 */
package app.text;

public abstract class CipherState2 {
    public int mode, blockSize;
    public long counter;
    public byte[] input, output;
    public int inputOffset, outputOffset, length;
    public BitBuffer parameters;
};
