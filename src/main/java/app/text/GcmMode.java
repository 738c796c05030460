/*
 * Implements AES-GCM authenticated encryption as static steps over one mutable DigestState2. That
 * state carries the AES key schedule, the GHASH accumulator in hash, the counter block in digest,
 * the bit counts, and a phase value in length. The calls must run in order: initTables, then
 * absorbIv for the IV, then updateAad at least once (even with null), then crypt any number of
 * times, then doFinal for the tag. length goes 0→1 in the first updateAad, 1→2 in the first crypt,
 * and back to 0 in doFinal, and a call made in the wrong phase throws. All GHASH steps go through
 * multiplyH, and all keystream comes from incrementCounter followed by AesEngine2.encryptBlock.
 */
package app.text;

//GCM Mode : NIST Special Publication 800-38D
public class GcmMode extends AesCipherFactory {
    /**
     * Indexed by the four low bits that multiplyH shifts out of the low word; the entry, shifted
     * left by 48, is XORed into the top of the high word to reduce the product.
     */
    public static final long[] reductionTable = {
        0x0000, 0x1c20, 0x3840, 0x2460, 0x7080, 0x6ca0, 0x48c0, 0x54e0,
        0xe100, 0xfd20, 0xd940, 0xc560, 0x9180, 0x8da0, 0xa9c0, 0xb5e0 };

    /**
     * Resets every state field and builds the 16-entry GHASH tables; schedule and rounds must
     * already be set, since the subkey is computed from them here.
     */
    public static void initTables(DigestState2 digestState2) {
        digestState2.hash = new byte[16];
        digestState2.digest = new byte[16];
        digestState2.work = new byte[16];
        digestState2.pad = new byte[16];
        digestState2.offset = 0;
        digestState2.length = 0;
        // Stays true while the IV bytes absorbed so far could still form the 12-byte fast path
        // used by updateAad.
        digestState2.finished = true;
        digestState2.byteCount = 0L;
        digestState2.bitCount = 0L;
        digestState2.wordsA = new long[16];
        digestState2.wordsB = new long[16];
        digestState2.residue = null;
        digestState2.index = -1;
        // Hash subkey from a block cipher pass over an all-zero block
        byte[] bArr = new byte[16];
        AesEngine2.encryptBlock(bArr, digestState2.schedule, digestState2.rounds);
        // The subkey is split big-endian: bytes 0..7 go to j2/wordsB and bytes 8..15 go to
        // j/wordsA, which is the word order that multiplyH writes back.
        long readInt = readInt(bArr, 0);
        long j = (readInt(bArr, 12) | (readInt(bArr, 8) << 32)) & -1;
        long j2 = (readInt << 32) | readInt(bArr, 4);
        int i = 4;
        digestState2.wordsA[8] = j;
        digestState2.wordsB[8] = j2;
        // Successive halvings of the subkey in GF(2^128)
        while (i > 0) {
            // reduction is non-zero only when the bit about to fall off the low word is set; it
            // then folds a constant into the top of the high word. i takes 4, 2, 1, so those
            // entries hold the subkey shifted by one, two and three bits.
            long reduction = (1L & j) * -520093696L;
            j = (j >>> 1) | ((j2 & 1) << 63);
            j2 = (j2 >>> 1) ^ (reduction << 32);
            digestState2.wordsA[i] = j;
            digestState2.wordsB[i] = j2;
            i >>>= 1;
        }
        // Fill the remaining table entries as XOR combinations
        for (int i2 = 2; i2 <= 8; i2 *= 2) {
            long j3 = digestState2.wordsA[i2];
            long j4 = digestState2.wordsB[i2];
            for (int i3 = 0; i3 < i2; i3++) {
                long[] jArr = digestState2.wordsA;
                int i4 = i2 + i3;
                jArr[i4] = j3 ^ jArr[i3];
                long[] jArr2 = digestState2.wordsB;
                jArr2[i4] = j4 ^ jArr2[i3];
            }
        }
    }

    /**
     * On the first call it turns the absorbed IV into the initial counter block. It then XORs AAD
     * into hash, multiplying by H after each full 16 bytes.
     */
    public static void updateAad(DigestState2 digestState2, byte[] bArr) throws ProcessingException {
        int i2;
        int i3 = digestState2.offset;
        if (i3 > 16 || i3 < 0) {
            throw new ProcessingException(ThreeDsUtils.decodeString("", 31, 18, 43));
        }
        if (digestState2.length == 0) {
            // Fast path for exactly 12 IV bytes: the counter block is the IV followed by 00 00 00
            // 01, and hash is still all zero.
            if (digestState2.finished && i3 == 12) {
                System.arraycopy(digestState2.pad, 0, digestState2.digest, 0, 12);
                digestState2.digest[12] = 0;
                digestState2.digest[13] = 0;
                digestState2.digest[14] = 0;
                digestState2.digest[15] = 1;
            } else {
                // Any other IV length: XOR the buffered IV tail into hash, then GHASH a length
                // block.
                for (int i4 = 0; (i2 = digestState2.offset) > i4; i4++) {
                    byte[] bArr2 = digestState2.hash;
                    bArr2[i4] = (byte) (bArr2[i4] ^ digestState2.pad[i4]);
                }
                if (i2 > 0) {
                    // byteCount holds bits, so 5 leftover IV bytes add 40.
                    digestState2.byteCount += i2 * 8;
                    multiplyH(digestState2, digestState2.hash);
                }
                // Length block: eight zero bytes, then the IV bit length as a 64-bit big-endian
                // value.
                for (int i5 = 0; i5 < 8; i5++) {
                    digestState2.pad[i5] = 0;
                }
                writeInt((int) (digestState2.byteCount >>> 32), digestState2.pad, 8);
                writeInt((int) digestState2.byteCount, digestState2.pad, 12);
                for (int i6 = 0; i6 < 16; i6++) {
                    byte[] bArr3 = digestState2.hash;
                    bArr3[i6] = (byte) (bArr3[i6] ^ digestState2.pad[i6]);
                }
                multiplyH(digestState2, digestState2.hash);
                System.arraycopy(digestState2.hash, 0, digestState2.digest, 0, 16);
                digestState2.hash = new byte[16];
            }
            // work keeps the initial counter block for the tag in doFinal, while digest goes on as
            // the running counter.
            System.arraycopy(digestState2.digest, 0, digestState2.work, 0, 16);
            digestState2.pad = new byte[16];
            digestState2.offset = 0;
            // From here on, byteCount counts AAD bits.
            digestState2.byteCount = 0L;
            digestState2.length = 1;
        }
        if (digestState2.length == 1 && digestState2.offset < 16) {
            if (bArr == null) {
                bArr = new byte[0];
            }
            int i7 = 0;
            // Whole blocks skip the byte loop, but only when no partial AAD block is pending.
            if (digestState2.offset == 0) {
                int i8 = 16;
                while (bArr.length >= i8) {
                    for (int i9 = 0; i9 < 16; i9++) {
                        byte[] bArr4 = digestState2.hash;
                        bArr4[i9] = (byte) (bArr4[i9] ^ bArr[i7 + i9]);
                    }
                    multiplyH(digestState2, digestState2.hash);
                    digestState2.byteCount += 128;
                    i7 += 16;
                    i8 += 16;
                }
            }
            int i10 = i7;
            // Leftover bytes go into hash at offset, and a full block is multiplied at once, so
            // offset ends in 0..15.
            for (; i10 < bArr.length; i10++) {
                byte[] bArr5 = digestState2.hash;
                int i11 = digestState2.offset;
                bArr5[i11] = (byte) (bArr5[i11] ^ bArr[i7]);
                i7++;
                digestState2.offset = i11 + 1;
                if (digestState2.offset == 16) {
                    multiplyH(digestState2, bArr5);
                    digestState2.offset = 0;
                    digestState2.byteCount += 128;
                }
            }
            return;
        } else {
            // Reached once crypt has moved the phase to 2.
            throw new ProcessingException(ThreeDsUtils.decodeString("", 49, 18, 111));
        }
    }

    /**
     * Can be called several times before updateAad. Partial IV bytes wait in pad rather than being
     * XORed into hash, because the 12-byte path needs the raw IV.
     */
    public static void absorbIv(DigestState2 digestState2, byte[] bArr) throws ProcessingException {
        if (digestState2.length != 0) {
            throw new ProcessingException(ThreeDsUtils.decodeString("", 0, 13, 112));
        }
        int i2 = digestState2.offset;
        if (i2 < 0 || i2 >= 16) {
            throw new ProcessingException(ThreeDsUtils.decodeString("", 13, 18, 63));
        }
        if (bArr == null) {
            bArr = new byte[0];
        }
        // Example: 8 bytes and then 8 more gives 8 + 8 = 16 > 12, so the GHASH path will be used.
        if (bArr.length + i2 > 12) {
            digestState2.finished = false;
        }
        int i4 = 0;
        if (i2 == 0) {
            int i5 = 16;
            while (bArr.length >= i5) {
                for (int i6 = 0; i6 < 16; i6++) {
                    byte[] bArr2 = digestState2.hash;
                    bArr2[i6] = (byte) (bArr2[i6] ^ bArr[i4 + i6]);
                }
                multiplyH(digestState2, digestState2.hash);
                digestState2.byteCount += 128;
                i4 += 16;
                i5 += 16;
            }
        }
        int i7 = i4;
        // i4 and i7 move in step: i4 bounds the loop and i7 indexes the input.
        while (i4 < bArr.length) {
            byte[] bArr3 = digestState2.pad;
            int i9 = digestState2.offset;
            bArr3[i9] = bArr[i7];
            i7++;
            digestState2.offset = i9 + 1;
            if (digestState2.offset == 16) {
                for (int i10 = 0; i10 < 16; i10++) {
                    byte[] bArr4 = digestState2.hash;
                    bArr4[i10] = (byte) (bArr4[i10] ^ digestState2.pad[i10]);
                }
                multiplyH(digestState2, digestState2.hash);
                digestState2.offset = 0;
                digestState2.byteCount += 128;
            }
            i4++;
        }
    }

    /**
     * With z true, it encrypts bArr into bArr2; with z false, it decrypts bArr2 into bArr. bArr's
     * length sets the byte count, and hash always takes in the ciphertext side.
     */
    public static void crypt(DigestState2 digestState2, byte[] bArr, byte[] bArr2, boolean z) throws ProcessingException {
        int i;
        int i2 = digestState2.offset;
        if (i2 > 16 || i2 < 0) {
            throw new ProcessingException(ThreeDsUtils.decodeString("", 67, 18, 107));
        }
        if (digestState2.length == 1) {
            // Flushes a partial AAD block, so byteCount holds the final AAD bit length.
            if (i2 > 0) {
                digestState2.byteCount += i2 * 8;
                multiplyH(digestState2, digestState2.hash);
            }
            // The first data block uses the initial counter plus one; the initial counter itself
            // stays in work for the tag.
            incrementCounter(digestState2);
            System.arraycopy(digestState2.digest, 0, digestState2.pad, 0, 16);
            AesEngine2.encryptBlock(digestState2.pad, digestState2.schedule, digestState2.rounds);
            digestState2.offset = 0;
            digestState2.length = 2;
        }
        if (digestState2.length == 2) {
            // Mid-block, the bulk loop is skipped and every byte goes through the byte loop.
            if (digestState2.offset != 0) {
                i = 0;
            } else if (z) {
                int i4 = 16;
                int i5 = 0;
                while (bArr.length >= i4) {
                    int i6 = 0;
                    while (i6 < 16) {
                        int i7 = i5 + i6;
                        // Ciphertext is written first and then absorbed into hash.
                        bArr2[i7] = (byte) (bArr[i7] ^ digestState2.pad[i6]);
                        byte[] bArr3 = digestState2.hash;
                        bArr3[i6] = (byte) (bArr2[i7] ^ bArr3[i6]);
                        i6++;
                    }
                    digestState2.bitCount += 128;
                    multiplyH(digestState2, digestState2.hash);
                    // The next keystream block is made eagerly, so offset stays 0 after the bulk
                    // loop.
                    incrementCounter(digestState2);
                    System.arraycopy(digestState2.digest, 0, digestState2.pad, 0, 16);
                    AesEngine2.encryptBlock(digestState2.pad, digestState2.schedule, digestState2.rounds);
                    i5 += 16;
                    i4 += 16;
                }
                i = i5;
            } else {
                int i8 = 16;
                int i9 = 0;
                while (bArr.length >= i8) {
                    int i10 = 0;
                    while (i10 < 16) {
                        byte[] bArr4 = digestState2.hash;
                        // The ciphertext byte is absorbed before the plaintext is written, so the
                        // result still holds when bArr and bArr2 are the same array.
                        bArr4[i10] = (byte) (bArr4[i10] ^ bArr2[i9 + i10]);
                        int i11 = i9 + i10;
                        bArr[i11] = (byte) (bArr2[i11] ^ digestState2.pad[i10]);
                        i10++;
                    }
                    digestState2.bitCount += 128;
                    multiplyH(digestState2, digestState2.hash);
                    incrementCounter(digestState2);
                    System.arraycopy(digestState2.digest, 0, digestState2.pad, 0, 16);
                    AesEngine2.encryptBlock(digestState2.pad, digestState2.schedule, digestState2.rounds);
                    i9 += 16;
                    i8 += 16;
                }
                i = i9;
            }
            // Keystream is refreshed only when a new byte needs it, so a block that fills exactly
            // stays at offset 16 for the next call or doFinal.
            for (int i14 = i; i14 < bArr.length; i14++) {
                if (digestState2.offset == 16) {
                    digestState2.bitCount += 128;
                    multiplyH(digestState2, digestState2.hash);
                    incrementCounter(digestState2);
                    System.arraycopy(digestState2.digest, 0, digestState2.pad, 0, 16);
                    AesEngine2.encryptBlock(digestState2.pad, digestState2.schedule, digestState2.rounds);
                    digestState2.offset = 0;
                }
                int i15 = digestState2.offset;
                byte b;
                if (z) {
                    b = (byte) (digestState2.pad[i15] ^ bArr[i14]);
                    bArr2[i14] = b;
                } else {
                    // The ciphertext byte is kept before bArr is written, for the same in-place
                    // reason.
                    byte b2 = bArr2[i14];
                    bArr[i14] = (byte) (digestState2.pad[i15] ^ b2);
                    b = b2;
                }
                byte[] bArr5 = digestState2.hash;
                int i16 = digestState2.offset;
                digestState2.offset = i16 + 1;
                bArr5[i16] = (byte) (b ^ bArr5[i16]);
            }
            return;
        }
        // Reached when updateAad never moved the phase past 0.
        throw new ProcessingException(ThreeDsUtils.decodeString("", 85, 18, 117));
    }

    /**
     * Reads a big-endian unsigned 32-bit value into a long; the masks stop sign extension, so FF
     * 00 00 01 gives 4278190081.
     */
    public static long readInt(byte[] bArr, int i) {
        return (bArr[i + 0] << 24 & 4278190080L) | (bArr[i + 1] << 16 & 16711680) | (bArr[i + 2] << 8 & 65280) | (bArr[i + 3] & 255);
    }

    /**
     * Big-endian store of the four bytes of i, starting at i2.
     */
    public static void writeInt(int i, byte[] bArr, int i2) {
        bArr[i2 + 0] = (byte) (i >>> 24);
        bArr[i2 + 1] = (byte) (i >>> 16);
        bArr[i2 + 2] = (byte) (i >>> 8);
        bArr[i2 + 3] = (byte) i;
    }

    /**
     * Adds one to the last four bytes of the counter in digest, and counts down index on each
     * call.
     */
    public static void incrementCounter(DigestState2 digestState2) throws ProcessingException {
        // Throws only when index is 0 before the call; from initTables' -1, it moves to -2, -3 and
        // so on.
        if (digestState2.index == 0) {
            throw new ProcessingException(ThreeDsUtils.decodeString("", 139, 16, 12));
        }
        digestState2.index--;
        // Increment the last four counter bytes, carrying upward
        for (int i = 15; i >= 12; i--) {
            byte[] bArr = digestState2.digest;
            bArr[i] = (byte) (bArr[i] + 1);
            // Stops at the first byte that did not wrap to zero; for example, 00 00 00 FF becomes
            // 00 00 01 00. The carry ends at byte 12, so the value wraps modulo 2^32 and bytes
            // 0..11 never change.
            if ((bArr[i] & 255) != 0) {
                return;
            }
        }
    }

    /**
     * Multiplies the 16-byte block by the subkey in place, taking 32 nibbles from byte 15 back to
     * byte 0 with a table lookup each.
     */
    public static void multiplyH(DigestState2 digestState2, byte[] bArr) {
        // The low nibble of byte 15 is loaded directly, which is why the first shift is skipped
        // when i3 is 15.
        byte b = (byte) (bArr[15] & 15);
        long j2 = digestState2.wordsA[b];
        long j3 = digestState2.wordsB[b];
        int i3 = 15;
        // Process the block a nibble at a time using the precomputed tables
        while (i3 >= 0) {
            byte b2 = bArr[i3];
            byte b3 = (byte) (b2 & 15);
            byte b4 = (byte) ((b2 & 255) >>> 4);
            if (i3 != 15) {
                // Shifts the 128-bit accumulator right by four bits across both words, reducing by
                // the four bits shifted out of j2.
                long j4 = (j2 >>> 4) | (j3 << 60);
                long j5 = (j3 >>> 4) ^ (reductionTable[((int) j2) & 15] << 48);
                j2 = j4 ^ digestState2.wordsA[b3];
                j3 = j5 ^ digestState2.wordsB[b3];
            }
            long j6 = (j2 >>> 4) | (j3 << 60);
            long j7 = (j3 >>> 4) ^ (reductionTable[((int) j2) & 15] << 48);
            j2 = j6 ^ digestState2.wordsA[b4];
            j3 = j7 ^ digestState2.wordsB[b4];
            i3--;
        }
        // j3 fills bytes 0..7 and j2 fills bytes 8..15, matching the split made in initTables.
        writeInt((int) (j3 >>> 32), bArr, 0);
        writeInt((int) j3, bArr, 4);
        writeInt((int) (j2 >>> 32), bArr, 8);
        writeInt((int) j2, bArr, 12);
    }

    /**
     * Completes GHASH with the length block and writes the tag as the encrypted initial counter
     * XOR hash.
     */
    public static void doFinal(DigestState2 digestState2, byte[] bArr) throws ProcessingException {
        int i2 = digestState2.offset;
        if (i2 > 16 || i2 < 0) {
            throw new ProcessingException(ThreeDsUtils.decodeString("", 103, 18, 76));
        }
        if (digestState2.length == 2) {
            // An offset of 16 adds 128 bits; a partial block adds 8 bits per byte.
            if (i2 > 0) {
                digestState2.bitCount += i2 * 8;
                multiplyH(digestState2, digestState2.hash);
            }
            // Example: 20 AAD bytes and 33 data bytes give 160 in bytes 0..7 and 264 in bytes
            // 8..15.
            writeInt((int) (digestState2.byteCount >>> 32), digestState2.pad, 0);
            writeInt((int) digestState2.byteCount, digestState2.pad, 4);
            writeInt((int) (digestState2.bitCount >>> 32), digestState2.pad, 8);
            writeInt((int) digestState2.bitCount, digestState2.pad, 12);
            for (int i3 = 0; i3 < 16; i3++) {
                byte[] bArr2 = digestState2.hash;
                bArr2[i3] = (byte) (bArr2[i3] ^ digestState2.pad[i3]);
            }
            multiplyH(digestState2, digestState2.hash);
            System.arraycopy(digestState2.work, 0, digestState2.pad, 0, 16);
            AesEngine2.encryptBlock(digestState2.pad, digestState2.schedule, digestState2.rounds);
            // Writes min(16, bArr.length) bytes, so a shorter array receives a leading prefix of
            // the tag.
            for (int i4 = 0; i4 < 16 && i4 < bArr.length; i4++) {
                bArr[i4] = (byte) (digestState2.pad[i4] ^ digestState2.hash[i4]);
            }
            // Only the phase is reset here; initTables clears the other fields.
            digestState2.length = 0;
            return;
        }
        throw new ProcessingException(ThreeDsUtils.decodeString("", 121, 18, 123));
    }
}
