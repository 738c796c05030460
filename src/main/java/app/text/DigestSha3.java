/*
 * Keccak sponge hashing with a 136-byte rate and a 512-bit output. computeHash pads the buffered
 * bytes to a whole block, permutes them into the inherited state, and reads the output bytes from
 * the state lanes.
 */
package app.text;

public class DigestSha3 extends KeccakSponge {

	public DigestSha3() {
		digestBits = 512;
		rate = 136;
	}
	
	@Override
	public byte[] computeHash() {
		
		// The length rounds up to the next multiple of rate, and a full block is added when the
		// data already fills one. For example, 10 buffered bytes give 136, and 136 give 272.
		byte[] dst = new byte[bufferOffset + rate - (bufferOffset % rate)];
		System.arraycopy(buffer, 0, dst, 0, bufferOffset);

		// padding: 0x1F after the data, 0x80 in the last byte of the block
		dst[bufferOffset] = 31;
		dst[rate - 1] ^= 0x80;

		output = new byte[digestBits / 8];

		for (int k = 0; k < (digestBits / 8);) {
			permute(dst, rate);
			// Lanes are read in index order j*5+i and stop after rate/8 = 17 lanes. Each lane
			// yields its bytes low byte first, so the 64 output bytes come from the first 8 lanes
			// of a single permutation.
			m: for (int j = 0; j < 5; j++) {
				for (int i = 0; i < 5; i++) {
					if ((j * 5 + i) >= (rate / 8)) break m;

					long mask = state[i][j];
					for (int n = 0; n < 8 && k < (digestBits / 8); n++, mask >>= 8) {
						output[k++] = (byte) mask;
					}
				}
			}
			if (k < (digestBits / 8)) {
				dst = new byte[rate];
			}
		}
		return output;
	}
}
