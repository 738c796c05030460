package app.text;

public class KeyDerivation {

    public int type = 0;
    public int iterations = 0;
    public int memorySize = 0;
    public int parallelism = 0;
    public byte[] salt = null;

    public final int multiplyLow(int x, int y) {
        int xLow = x & 0xFFFF;
        int xHigh = x >> 16 & 0xFFFF;
        int yLow = y & 0xFFFF;
        int yHigh = y >> 16 & 0xFFFF;

        int mixHigh = (xHigh * yLow) + (xLow * yHigh);
        int mixLow = (mixHigh & 0xFFFF) << 16;

        return mixLow + (xLow * yLow);
    }

    public final int multiplyHigh(int x, int y) {
        int xLow = x & 0xFFFF;
        int xHigh = x >> 16 & 0xFFFF;
        int yLow = y & 0xFFFF;
        int yHigh = y >> 16 & 0xFFFF;

        int mixHigh = (int)(((long)xHigh * yLow + (long)xLow * yHigh) >> 16) & 0xFFFFF;
        int r0 = 0xFFFF & (xLow * yLow) >> 16;
        int mixLow = (xHigh * yLow) + (xLow * yHigh) & 0xFFFF;

        int sum = (mixLow + r0) >> 16;
        return (xHigh * yHigh) + (sum + mixHigh);
    }

    public final void writeInt(byte[] buffer, int offset, int value) {
        buffer[offset++] = (byte)value;
        buffer[offset++] = (byte)(value >> 8);
        buffer[offset++] = (byte)(value >> 16);
        buffer[offset] = (byte)(value >> 24);
    }

    public final DigestState squeeze(DigestState hasher, int outLen, byte[] out, int outOffset) {
        int remaining = outLen;
        while (remaining > 64) {
            byte[] block = hasher.output;
            System.arraycopy(block, 0, out, outOffset, 32);
            outOffset += 32;
            remaining -= 32;

            hasher.reset();
            int modeLen = 64;
            if (remaining <= 64) {
                modeLen = remaining;
            }
            if (hasher.remaining != modeLen) {
                hasher.remaining = modeLen;
                hasher.reset();
            }
            hasher.absorb(block, 0, 64);
        }

        System.arraycopy(hasher.output, 0, out, outOffset, remaining);
        return hasher;
    }

    public final int readInt(byte[] buffer, int offset) {
        int low = (buffer[offset] & 0xFF) |
                ((buffer[offset + 1] & 0xFF) << 8) |
                ((buffer[offset + 2] & 0xFF) << 16);

        return low | ((buffer[offset + 3] & 0xFF) << 24);
    }

    public final void writeLong(byte[] buffer, int offset, long value) {
        buffer[offset++] = (byte)value;
        buffer[offset++] = (byte)(value >> 8);
        buffer[offset++] = (byte)(value >> 16);
        buffer[offset++] = (byte)(value >> 24);
        buffer[offset++] = (byte)(value >> 32);
        buffer[offset++] = (byte)(value >> 40);
        buffer[offset++] = (byte)(value >> 48);
        buffer[offset] = (byte)(value >> 56);
    }

    public final byte[] toBytes(int value) {
        byte[] arr = new byte[4];
        arr[0] = (byte)(value);
        arr[1] = (byte)(value >> 8);
        arr[2] = (byte)(value >> 16);
        arr[3] = (byte)(value >> 24);
        return arr;
    }

    public final DigestState startBlock(DigestState hasher, int size) {
        hasher.reset();
        int modeLen = 64;
        if (size <= 64) {
            modeLen = size;
        }
        if (hasher.remaining != modeLen) {
            hasher.remaining = modeLen;
            hasher.reset();
        }

        hasher.update(toBytes(size), 0, 4);
        return hasher;
    }

    // each 64-bit word is stored as two ints: high half at off, low half at off + 1
    public final void gMix(int[] buf, int off1, int off2, int off3, int off4) {
        int xLow = buf[off1 + 1];
        int xHigh = multiplyHigh(xLow, buf[off2 + 1]);
        int mulLow = multiplyLow(buf[off1 + 1], buf[off2 + 1]);

        long sum1 = (buf[off1 + 1] & 0xFFFFFFFFL) +
                (buf[off2 + 1] & 0xFFFFFFFFL) +
                ((mulLow << 1) & 0xFFFFFFFFL);

        buf[off1] += buf[off2] + (xHigh << 1) + ((mulLow >> 24 & 0xFF) >> 7) + (int)(sum1 >> 32);
        buf[off1 + 1] = (int)sum1;

        int mixA = buf[off4] ^ buf[off1];
        buf[off4] = buf[off1 + 1] ^ buf[off4 + 1];
        buf[off4 + 1] = mixA;

        int low3 = buf[off3 + 1];
        xHigh = multiplyHigh(low3, buf[off4 + 1]);
        mulLow = multiplyLow(buf[off3 + 1], buf[off4 + 1]);

        long sum2 = (buf[off3 + 1] & 0xFFFFFFFFL) +
                (buf[off4 + 1] & 0xFFFFFFFFL) +
                ((mulLow << 1) & 0xFFFFFFFFL);

        buf[off3] += buf[off4] + (xHigh << 1) + ((mulLow >> 24 & 0xFF) >> 7) + (int)(sum2 >> 32);
        buf[off3 + 1] = (int)sum2;

        mixA = buf[off2] ^ buf[off3];
        int mixB = buf[off3 + 1] ^ buf[off2 + 1];
        buf[off2] = mixB << 8 | (mixA >> 24) & 0xFF;
        buf[off2 + 1] = (mixB >> 24) & 0xFF | mixA << 8;

        xHigh = multiplyHigh(buf[off1 + 1], buf[off2 + 1]);
        mulLow = multiplyLow(buf[off1 + 1], buf[off2 + 1]);

        long sum3 = (buf[off1 + 1] & 0xFFFFFFFFL) +
                (buf[off2 + 1] & 0xFFFFFFFFL) +
                ((mulLow << 1) & 0xFFFFFFFFL);

        buf[off1] += buf[off2] + (xHigh << 1) + ((mulLow >> 24 & 0xFF) >> 7) + (int)(sum3 >> 32);
        buf[off1 + 1] = (int)sum3;

        mixA = buf[off4] ^ buf[off1];
        mixB = buf[off1 + 1] ^ buf[off4 + 1];
        buf[off4] = mixB << 16 ^ (mixA >> 16) & 0xFFFF;
        int rotated = mixA << 16 ^ (mixB >> 16) & 0xFFFF;
        buf[off4 + 1] = rotated;

        xHigh = multiplyHigh(buf[off3 + 1], rotated);
        mulLow = multiplyLow(buf[off3 + 1], buf[off4 + 1]);

        long sum4 = (buf[off3 + 1] & 0xFFFFFFFFL) +
                (buf[off4 + 1] & 0xFFFFFFFFL) +
                ((mulLow << 1) & 0xFFFFFFFFL);

        buf[off3] += buf[off4] + (xHigh << 1) + ((mulLow >> 24 & 0xFF) >> 7) + (int)(sum4 >> 32);
        buf[off3 + 1] = (int)sum4;

        mixA = buf[off2] ^ buf[off3];
        mixB = buf[off2 + 1] ^ buf[off3 + 1];
        buf[off2] = mixA << 1 ^ (mixB >> 24 & 0xFF) >> 7;
        buf[off2 + 1] = mixB << 1 ^ (mixA >> 24 & 0xFF) >> 7;
    }

    public final void roundBlock(int[] buf1, int off1, int inStride, int[] buf2, int off2, int outStride) {
        int outOff;
        int inOff;

        // copy 8 rows of two 64-bit words from buf2 into buf1
        for (int i = 0; i < 8; i++) {
            inOff = (off1 + (i * inStride)) * 2;
            outOff = (off2 + (i * outStride)) * 2;
            buf1[inOff] = buf2[outOff];
            buf1[inOff + 1] = buf2[outOff + 1];
            buf1[inOff + 2] = buf2[outOff + 2];
            buf1[inOff + 3] = buf2[outOff + 3];
        }

        int row2 = off1 + inStride * 2;
        int row4 = off1 + inStride * 4;
        int row6 = off1 + inStride * 6;
        int a0 = off1 * 2;
        int a2 = row2 * 2;
        int a4 = row4 * 2;
        int a6 = row6 * 2;
        gMix(buf1, a0, a2, a4, a6);

        int b0 = (off1 + 1) * 2;
        int b2 = (row2 + 1) * 2;
        int b4 = (row4 + 1) * 2;
        int b6 = (row6 + 1) * 2;
        gMix(buf1, b0, b2, b4, b6);

        int row1 = off1 + inStride;
        int row3 = off1 + inStride * 3;
        int row5 = off1 + inStride * 5;
        int row7 = off1 + inStride * 7;
        int a1 = row1 * 2;
        int a3 = row3 * 2;
        int a5 = row5 * 2;
        int a7 = row7 * 2;
        gMix(buf1, a1, a3, a5, a7);

        int b1 = (row1 + 1) * 2;
        int b3 = (row3 + 1) * 2;
        int b5 = (row5 + 1) * 2;
        int b7 = (row7 + 1) * 2;
        gMix(buf1, b1, b3, b5, b7);

        // diagonal mixing
        gMix(buf1, a0, b2, a5, b7);
        gMix(buf1, b0, a3, b5, a6);
        gMix(buf1, a1, b3, a4, b6);
        gMix(buf1, b1, a2, b4, a7);
    }

    public final void fillBlock(byte[] prev, int offPrev, byte[] input, int offInput, byte[] curr, int offOutput) {
        int[] workBlock = new int[256];
        int[] result = new int[256];
        int[] finalBlock = new int[256];
        int idx;

        for (idx = 0; idx < result.length; idx += 2) {
            int blocksOffset = idx * 4;
            result[idx] = readInt(input, offInput + blocksOffset + 4) ^ readInt(curr, offOutput + blocksOffset + 4);
            result[idx + 1] = readInt(input, offInput + blocksOffset) ^ readInt(curr, offOutput + blocksOffset);
        }

        for (int i = 0; i < 8; i++) {
            int blockOffset = i * 16;
            roundBlock(finalBlock, blockOffset, 2, result, blockOffset, 2);
        }

        for (idx = 0; idx < 8; idx ++) {
            int columnOffset = idx * 2;
            roundBlock(workBlock, columnOffset, 16, finalBlock, columnOffset, 16);
        }

        for (idx = 0; idx < workBlock.length; idx += 2) {
            int pos = offPrev + idx * 4;
            int word = readInt(prev, pos);
            writeInt(prev, pos, word ^ result[idx + 1] ^ workBlock[idx + 1]);

            pos = offPrev + idx * 4 + 4;
            word = readInt(prev, pos);
            writeInt(prev, pos, word ^ result[idx] ^ workBlock[idx]);
        }
    }

    public byte[] deriveKey(byte[] password, int offset, int length) {
        String handlerName = ThreeDsUtils.decode("Yk}tr/zpBT][\u0006^]oypv+s\u007ft{u~w!R", 22, 7,7);
        DigestState hasher = (DigestState) ServiceFactory.factory.getHandler(handlerName);
        hasher.update(toBytes(this.parallelism), 0, 4);
        hasher.update(toBytes(80), 0, 4);
        hasher.update(toBytes(this.memorySize), 0, 4);
        hasher.update(toBytes(this.iterations), 0, 4);
        hasher.update(toBytes(19), 0, 4);
        hasher.update(toBytes(this.type), 0, 4);
        hasher.update(toBytes(length), 0, 4);
        hasher.update(password, offset, length);
        hasher.update(toBytes(this.salt.length), 0, 4);
        hasher.update(this.salt, 0, this.salt.length);
        hasher.update(toBytes(0), 0, 4);
        byte[] temp = toBytes(0);
        hasher.update(temp, 0, temp.length);
        hasher.output = hasher.digest();
        System.arraycopy(temp, 0, new byte[4], 0, 4);
        byte[] hashBytes = hasher.output;
        int sliceLen = this.memorySize / (4 * this.parallelism);
        int laneLen = sliceLen * 4;
        int numBlocks = laneLen * this.parallelism;
        // block of column col in lane lane starts at (col * parallelism + lane) * 1024
        byte[] prevBlocks = new byte[numBlocks * 1024];
        for (int i = 0; i < this.parallelism; i++) {
            hasher = startBlock(hasher, 1024);
            hasher.compress(hashBytes, 0, 64, null, 0);
            hasher.update(toBytes(0), 0, 4);
            temp = toBytes(i);
            hasher.update(temp, 0, temp.length);
            hasher.output = hasher.digest();
            System.arraycopy(temp, 0, new byte[4], 0, 4);
            squeeze(hasher, 1024, prevBlocks, i * 1024);
        }

        for (int i = 0; i < this.parallelism; i++) {
            hasher = startBlock(hasher, 1024);
            hasher.compress(hashBytes, 0, 64, null, 0);
            hasher.update(toBytes(1), 0, 4);
            temp = toBytes(i);
            hasher.update(temp, 0, temp.length);
            hasher.output = hasher.digest();
            System.arraycopy(temp, 0, new byte[4], 0, 4);
            squeeze(hasher, 1024, prevBlocks, (this.parallelism + i) * 1024);
        }

        boolean indepPhase = this.type == 0;
        int startFrom = 2;
        byte[] address = new byte[1024];

        for (int n = 0; n < this.iterations; n++) {
            int s = 0;

            while (s < 4) {
                if (n == 0 && s == 2 && this.type == 2) {
                    indepPhase = true;
                }

                for (int lane = 0; lane < this.parallelism; lane++) {
                    for (int col = startFrom; col < sliceLen; col++) {
                        int c = s * sliceLen + col;
                        int prev = c == 0 ? laneLen - 1 : c - 1;
                        int rand1, rand2;
                        if (indepPhase) {
                            rand1 = readInt(prevBlocks, 1024 * (prev * this.parallelism + lane));
                            rand2 = readInt(prevBlocks, 1024 * (prev * this.parallelism + lane) + 4);
                        }
                        else {
                            // a fresh address block every 128 columns
                            if (col == startFrom || col % 128 == 0) {
                                byte[] ind = new byte[1024];
                                writeLong(ind, 0, n);
                                writeLong(ind, 8, lane);
                                writeLong(ind, 16, s);
                                writeLong(ind, 24, numBlocks);
                                writeLong(ind, 32, this.iterations);
                                writeLong(ind, 40, this.type);
                                writeLong(ind, 48, col / 128 + 1);
                                byte[] temp1 = new byte[1024];
                                fillBlock(temp1, 0, temp1, 0, ind, 0);
                                address = new byte[1024];
                                fillBlock(address, 0, address, 0, temp1, 0);
                            }
                            int off = col % 128 * 8;
                            rand1 = readInt(address, off);
                            rand2 = readInt(address, off + 4);
                        }
                        int ll = (int)((rand2 & 0xFFFFFFFFL) % this.parallelism);
                        if (n == 0 && s == 0) {
                            ll = lane;
                        }
                        int h = n == 0 ? 0 : (s + 1) % 4 * sliceLen;
                        int cc = s * sliceLen;
                        if (ll == lane) {
                            cc = prev;
                        } else if (col == 0) {
                            cc = (cc + laneLen - 1) % laneLen;
                        }
                        int x = (cc + laneLen - h) % laneLen;
                        long r = rand1 & 0xFFFFFFFFL;
                        int yy = (int)((x & 0xFFFFFFFFL) * ((int)(r * r >> 32) & 0xFFFFFFFFL) >> 32);
                        int zz = (h + (x - 1 - yy)) % laneLen;
                        fillBlock(prevBlocks, 1024 * (c * this.parallelism + lane), prevBlocks, 1024 * (prev * this.parallelism + lane), prevBlocks, 1024 * ((zz * this.parallelism) + ll));
                    }
                }
                s++;
                startFrom = 0;
            }
        }

        byte[] lastBlock = new byte[1024];
        System.arraycopy(prevBlocks, 1024 * (this.parallelism * (laneLen - 1)), lastBlock, 0, 1024);

        // xor in the last block of every other lane
        for (int i = 1; i < this.parallelism; i++) {
            int src = 1024 * (this.parallelism * (laneLen - 1) + i);
            for (int b = 0; b < 1024; b += 16) {
                for (int z = b; z < b + 16; z++) {
                    lastBlock[z] = (byte)(lastBlock[z] ^ prevBlocks[src + z]);
                }
            }
        }

        byte[] finalBlock = new byte[80];

        hasher = startBlock(hasher, 80);
        hasher.update(lastBlock, 0, 1024);
        hasher.output = hasher.digest();
        System.arraycopy(lastBlock, 0, new byte[1024], 0, 1024);
        squeeze(hasher, 80, finalBlock, 0);

        return finalBlock;
    }
}
