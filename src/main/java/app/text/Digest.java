/*
 * Carries one digest number as a type-3 block, read out of the data bytes by afterRead and encoded
 * as a variable-length long by write.
 */
package app.text;

/**
 * A message to hold a Message Digest
 */

public class Digest extends CompressedBlock {

	/**
	 * Stays -1 until afterRead or a caller sets it.
	 */
	public long digest = -1;

	public Digest() {
		type = 3L;
	}

	@Override
	public String toString() {

		String s = Strings.get("", 915, 26, 35) + data.length + Strings.get("", 941, 10, 86)
				+ digest + "";
		return "" + s;

	}

	@Override
	public void afterRead() {
		digest = new ChecksumReader(data).read((int[])null);

	}

	@Override
	public void write() {
		ChecksumReader cw = new ChecksumReader();
		cw.writeVarLong(digest);
		// Replaces the block's data with the encoded digest.
		setData(cw.toByteArray());
	}

}
