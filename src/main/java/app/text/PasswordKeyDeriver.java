/*
 * Derives key or IV bytes from keyBytes and salt by repeated hashing. deriveKey and deriveIv
 * differ only in the byte that fills the 64-byte prefix hashed first (2 or 1), so their outputs
 * differ for the same inputs. derive pads key and salt to whole 64-byte blocks, hashes prefix and
 * seed once per output chunk, and changes the seed between chunks.
 */
package app.text;

import lombok.SneakyThrows;

public class PasswordKeyDeriver {
    public byte[] keyBytes;
    /**
     * The name used to fetch the digest handler from CipherRegistry on each derive call.
     */
    public String digestAlgorithm = Messages2.formatError1(0, 3, 73);
    public String salt = "";

    public PasswordKeyDeriver() {
        this.keyBytes = new byte[0];
    }

    public byte[] deriveIv(int rounds, int targetLength) {
        byte[] counter = new byte[64];
        for (int i = 0; i < 64; i++) {
            counter[i] = (byte) 1;
        }
        return derive(rounds, counter, targetLength);
    }

    public byte[] deriveKey(int rounds, int targetLength) {
        byte[] counter = new byte[64];
        for (int i = 0; i < 64; i++) {
            counter[i] = (byte) 2;
        }
        return derive(rounds, counter, targetLength);
    }

    @SneakyThrows
    public final byte[] derive(int rounds, byte[] counter, int targetLength) {
        byte[] block;
        CipherParams3 handler = CipherRegistry.instance.getHandler(this.digestAlgorithm);
        // hashSize is in bytes: 160 bits give 20.
        int hashSize = handler.bitLength / 8;
        byte[] key = this.keyBytes;
        // A non-empty key is repeated to fill whole 64-byte blocks. A 10-byte key becomes 64
        // bytes, holding it six times and then its first four bytes; a 70-byte key becomes 128
        // bytes.
        if (key == null || key.length == 0) {
            key = BaseCodec.EMPTY_BYTES;
        } else {
            block = new byte[(((int) Math.ceil(((double) key.length) / 64.0d)) * 64)];
            for (int i = 0; i < block.length; i++) {
                block[i] = this.keyBytes[i % this.keyBytes.length];
            }
            key = block;
        }
        if (this.salt.length() == 0) {
            block = BaseCodec.EMPTY_BYTES;
        } else {
            // The salt buffer has two bytes per character plus two, and any bytes the encoded salt
            // does not fill stay zero. It is then stretched to 64-byte blocks in the same way as
            // the key.
            block = new byte[((this.salt.length() + 1) * 2)];
            byte[] saltBytes = this.salt.getBytes(StringDecoder2.decode("", 3, 8, 11));
            System.arraycopy(saltBytes, 0, block, 0, saltBytes.length);
        }
        if (block.length == 0) {
            block = BaseCodec.EMPTY_BYTES;
        } else {
            byte[] newBlock = new byte[(((int) Math.ceil(((double) block.length) / 64.0d)) * 64)];
            for (int i2 = 0; i2 < newBlock.length; i2++) {
                newBlock[i2] = block[i2 % block.length];
            }
            block = newBlock;
        }
        // The seed is the padded key followed by the padded salt, so its length is a multiple of
        // 64.
        ByteBuffer2 buffer = new ByteBuffer2(256);
        buffer.append(key);
        buffer.append(block);
        byte[] seed = buffer.toBytes();
        byte[] result = BaseCodec.EMPTY_BYTES;
        // One pass per hashSize bytes of output, rounded up: 32 bytes from a 20-byte hash take two
        // passes.
        for (int i3 = 0; i3 < ((int) Math.ceil(((double) targetLength) / ((double) hashSize))); i3++) {
            // Each pass hashes the prefix and then the seed, then rehashes the result alone rounds
            // - 1 more times; a rounds value of 1 or less keeps the single hash.
            handler.reset();
            handler.update(counter, 0, counter.length);
            System.arraycopy(counter, 0, counter, 0, counter.length);
            handler.update(seed, 0, seed.length);
            handler.lastDigest = handler.computeHash();
            System.arraycopy(seed, 0, new byte[seed.length], 0, seed.length);
            byte[] hashed = handler.lastDigest;
            for (int j = 1; j < rounds; j++) {
                handler.reset();
                hashed = handler.digest(hashed);
            }
            // The hash is repeated to 64 bytes for the seed update below.
            byte[] chunk = new byte[64];
            for (int i4 = 0; i4 < chunk.length; i4++) {
                chunk[i4] = hashed[i4 % hashed.length];
            }
            // adds the chunk plus one to every 64-byte block of the seed, carrying between bytes
            for (int i5 = 0; i5 < seed.length / 64; i5++) {
                // Each block is treated as a 64-byte big-endian number, added from byte 63 down to
                // 0. A carry out of byte 0 is dropped, so the sum wraps within the block; 0xFF
                // plus 0x00 plus the carry-in 1 gives 0x00 and carries 1.
                int carry = 1;
                for (int i6 = 63; i6 >= 0; i6--) {
                    int sum = carry + ((seed[(i5 * 64) + i6] & 255) + (chunk[i6] & 255));
                    seed[(i5 * 64) + i6] = (byte) sum;
                    carry = sum >> 8;
                }
            }
            // This pass's hash is appended to result; the seed change affects only later passes.
            byte[] tmp = ByteCodec.copyBytes(result);
            result = new byte[(tmp.length + hashed.length)];
            System.arraycopy(tmp, 0, result, 0, tmp.length);
            System.arraycopy(hashed, 0, result, tmp.length, hashed.length);
        }
        // The output is cut to targetLength: two 20-byte hashes, 40 bytes, are cut to 32.
        ByteBuffer2 out = new ByteBuffer2(256);
        out.append(result);
        return out.subArray(0, targetLength);
    }
}
