/*
 * Plain holder pairing a byte array with an int length, without methods.
 */
package app.text;

public class ByteSlice {

	public byte[] data;

	public int length;
}
