package app.text;

/**
 * Interface used for cypher with blocks
 */
public interface BlockTransform {
	public boolean isDone();

	public int process(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset);

	public byte[] process(byte[] array, int offset, int length);
}
