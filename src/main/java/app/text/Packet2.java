/*
 * An AbstractHmac whose algorithm name comes from TextDecoder and whose key material is the given
 * byte array.
 */
package app.text;

public class Packet2 extends AbstractHmac {
	public Packet2(byte[] x) {
		super(TextDecoder.decodeText4(0, 6, 111), x);
	}
}
