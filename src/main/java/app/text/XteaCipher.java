/*
 * Configures a 128-bit block and 64-bit key cipher and provides static helpers for big-endian word
 * conversion and for the round loop on an 8-byte block. cryptBlock reads two words, mixes them
 * with a four-word key for the given number of rounds and writes them back in place; loadKey turns
 * 16 key bytes into the int array it expects.
 */
package app.text;

// TEA-family block cipher; cryptBlock picks the round function by its variant argument.
public class XteaCipher extends KeyedBlockCipher
{
    public int bufferBits;
    public int padding;

    public XteaCipher()
    {
        bufferBits = 0;
        padding = 0;
        legalBlockSizes = (new SpongeParams[] {
            new SpongeParams(128, 128, 0)
        });
        legalKeySizes = (new SpongeParams[] {
            new SpongeParams(64, 64, 0)
        });
        bufferBits = 64;
        keySize = 64;
        keyBits = 64;
        blockBits = 128;
        ivSize = 1;
        rounds = 1;
    }

    @Override
    public BlockTransform newEncryptor(byte key[], byte iv[])
    {
        return new Cipher4Word(key, iv, ivSize, rounds, bufferBits, padding, keyBits);
    }

    @Override
    public BlockTransform newDecryptor(byte key[], byte iv[])
    {
        return new XteaEngine(key, iv, ivSize, rounds, bufferBits, padding, keyBits);
    }

    @Override
    public void generateKey()
    {
        // blockBits/8 gives 16 bytes, the amount loadKey reads as four ints.
        byte bytes[] = CipherUtil2.randomBytes(blockBits / 8);
        super.setKey(bytes);
    }

    @Override
    public void generateIv()
    {
        byte bytes[] = CipherUtil2.randomBytes(blockBits / 8);
        super.setIv(bytes);
    }

    public static int readInt(byte data[], int i)
    {
        // Masks away the sign extension of each byte; the bytes 01 02 03 04 read as 0x01020304.
        int j = data[i] << 24 & 0xff000000 | data[i + 1] << 16 & 0xff0000 | data[i + 2] << 8 & 0xff00 | data[i + 3] & 0xff;
        return j;
    }

    public static void writeInt(int i, byte data[], int j)
    {
        // Inverse of readInt: the most significant byte goes first.
        data[j++] = (byte)(i >>> 24);
        data[j++] = (byte)(i >>> 16);
        data[j++] = (byte)(i >>> 8);
        data[j++] = (byte)i;
    }

    public static void loadKey(byte data[], int key[])
    {
        // Reads bytes 0 to 15, so data must have at least 16 bytes and key at least four slots.
        for(int i = 0; i < 4; i++)
            key[i] = readInt(data, i * 4);

    }

    public static void cryptBlock(byte block[], int key[], int i, int j)
    {
        // Only the first 8 bytes of block are read and rewritten; i is the round count.
        int k = readInt(block, 0);
        int l = readInt(block, 4);
        // Running sum that picks key words: its low two bits before the constant is added, and
        // bits 11 and 12 after it.
        int i1 = 0;
        if(j == 0)
        {
            for(int j1 = 0; j1 < i; j1++)
            {
                // By Java precedence this variant adds the shifted-right value to l before the XOR
                // with l << 4; the other variant XORs the two shifts first and then adds l.
                k += l << 4 ^ (l >>> 5) + l ^ key[i1 & 3] + i1;
                i1 += 0x9e3779b9;
                l += k << 4 ^ (k >>> 5) + k ^ key[i1 >>> 11 & 3] + i1;
            }

        } else
        {
            for(int k1 = 0; k1 < i; k1++)
            {
                k += (l << 4 ^ l >>> 5) + l ^ key[i1 & 3] + i1;
                i1 += 0x9e3779b9;
                l += (k << 4 ^ k >>> 5) + k ^ key[i1 >>> 11 & 3] + i1;
            }

        }

        writeInt(k, block, 0);
        writeInt(l, block, 4);
    }


}
