/*
 * Builds Huffman code and lookup tables from the given data at construction and then sets ready;
 * each cipherBlock call hands register and those tables to HuffmanTables.releaseTables.
 */
package app.text;

public class StreamDecoder extends MacCipher {

	public int[] codeTable;

	public int[] lookupTable;

	public StreamDecoder(byte[] data, byte[] secretBytes, int keyExchange,
			int length, int record) {
		super(secretBytes, 16, 16, keyExchange, length, record);
		codeTable = new int[40];
		lookupTable = new int[1024];
		HuffmanTables.initTables(data, codeTable, lookupTable);
		ready = true;
	}

	@Override
	public void cipherBlock() {
		HuffmanTables.releaseTables(register, codeTable, lookupTable);
	}
}
