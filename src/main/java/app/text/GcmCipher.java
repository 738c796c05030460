/*
 * Runs an offset-based authenticated block mode in the manner of OCB over AesEngine2, keeping
 * every running value in one shared CipherState. init derives the doubled-block table and starting
 * offset from key and nonce and absorbs optional associated text; processBlocks then transforms
 * whole 16-byte message blocks in order; doFinal finishes any tail, closes the associated-text
 * hash and writes the tag. init must come first, since the other methods use the arrays it
 * allocates.
 */
package app.text;

public class GcmCipher extends AeadCipherFactory
{
    // Writes 0x80 at position p and zeros up to the end of the 16-byte block.
    public static void padBlock(byte[] data, int p)
    {
        // p must be below 16; the 0x80 marker is written as -128 because Java bytes are signed.
        data[p] = -128;
        while (++p < 16)
        {
            data[p] = 0;
        }
    }

    // Doubles the 16-byte block at src[a] in GF(2^128) and stores it in dst.
    public static void gfDouble(byte[] src, int a, byte[] dst)
    {
        // n carries the bit shifted out of each byte into the next more significant one; byte 0 is
        // the most significant.
        int n = 0;
        for (int tt = 15; tt >= 0; --tt)
        {
            int ksb = src[a + tt] & 0xFF;
            dst[tt] = (byte) (ksb << 1 | n);
            n = ksb >>> 7 & 1;
        }
        // If the top bit fell out (n = 1) the shift is 0 and 0x87 is folded in; if n = 0 the shift
        // is 8 and 135 >>> 8 is 0. Example: 0x80 followed by zeros doubles to zeros ending in
        // 0x87.
        dst[15] ^= (byte) (135 >>> (1 - n << 3));
    }

    /**
     * XORs source[offset..offset+15] into target[0..15].
     */
    public static void xorInto(byte[] target, byte[] source, int offset)
    {
        for (int n = 15; n >= 0; --n)
        {
            target[n] ^= source[offset + n];
        }
    }

    /**
     * Handles byteCount / 16 whole blocks and ignores any remainder. Each block is first copied
     * into session.mask, which lets doFinal pass the same array as source and destination.
     */
    public static void processBlocks(AeadCipherFactory.CipherState session, byte[] source, int offset, int byteCount, byte[] destination, int destStart)
    {
        int msgOffset = byteCount / 16;
        for (int blockIdx = 0; blockIdx < msgOffset; ++blockIdx)
        {
            int blk = blockIdx * 16;
            System.arraycopy(source, offset + blk, session.mask, 0, 16);
            byte[] dataBlock = session.mask;
            if (session.encrypting)
            {
                // When encrypting, associatedData accumulates the checksum of the plaintext before
                // it is transformed.
                GcmCipher.xorInto(session.associatedData, dataBlock, 0);
            }
            // aadLength counts message blocks here; block i moves the offset by table entry
            // ntz(i), so blocks 1, 2, 3, 4 use entries 0, 1, 0, 2.
            int pos = GcmCipher.ntz(session.aadLength += 1L);
            pos = GcmCipher.prepareCounter(pos, session);
            // macBuffer holds the running offset, XORed on both sides of the block cipher call.
            GcmCipher.xorInto(session.macBuffer, session.engine.buffer, pos);
            GcmCipher.xorInto(dataBlock, session.macBuffer, 0);
            if (session.encrypting)
            {
                AesEngine2.decryptBlock(dataBlock, session.state, session.round);
                GcmCipher.xorInto(dataBlock, session.macBuffer, 0);
            } else
            {
                AesEngine2.encryptBlock(dataBlock, session.state, session.round);
                GcmCipher.xorInto(dataBlock, session.macBuffer, 0);
                // When decrypting, the checksum takes the recovered plaintext, so both directions
                // sum the same values.
                GcmCipher.xorInto(session.associatedData, dataBlock, 0);
            }
            System.arraycopy(session.mask, 0, destination, blk + destStart, 16);
        }
    }

    /**
     * input is rewritten in place; output needs room for tagLength bytes.
     */
    public static void doFinal(AeadCipherFactory.CipherState session, byte[] input, byte[] output)
    {
        if (input.length >= 16)
        {
            // nFullBlocks holds the tail length: 37 bytes give 5, so 32 go through processBlocks
            // and the recursive call, now below 16 bytes, handles the tail and tag before the tail
            // is copied back.
            int nFullBlocks = input.length % 16;
            int inputLen = input.length - nFullBlocks;
            GcmCipher.processBlocks(session, input, 0, inputLen, input, 0);
            byte[] partial = new byte[nFullBlocks];
            System.arraycopy(input, inputLen, partial, 0, nFullBlocks);
            GcmCipher.doFinal(session, partial, output);
            System.arraycopy(partial, 0, input, inputLen, nFullBlocks);
            return;
        }
        // A partial associated-text block is padded with 0x80 and processed with session.buffer,
        // the block init derives from a zero block, instead of a table entry.
        if (session.bufferOffset > 0)
        {
            GcmCipher.padBlock(session.output, session.bufferOffset);
            GcmCipher.processBlock(session.buffer, 0, session);
        }
        int len = input.length;
        if (len > 0)
        {
            partialBlock:
            {
                // A tail of 1 to 15 bytes is XORed with a pad made by running the offset, moved by
                // session.buffer, through the block cipher.
                byte[] block = new byte[16];
                if (len < 16)
                {
                    System.arraycopy(input, 0, block, 0, len);
                    if (session.encrypting)
                    {
                        // The checksum takes the padded plaintext, for example 5 bytes, then 0x80,
                        // then ten zeros.
                        GcmCipher.padBlock(block, len);
                        GcmCipher.xorInto(session.associatedData, block, 0);
                    }
                    GcmCipher.xorInto(session.macBuffer, session.buffer, 0);
                    byte[] ksBlock = new byte[16];
                    System.arraycopy(session.macBuffer, 0, ksBlock, 0, 16);
                    AesEngine2.decryptBlock(ksBlock, session.roundKeys, session.round);
                    GcmCipher.xorInto(block, ksBlock, 0);
                    System.arraycopy(block, 0, input, 0, len);
                    if (session.encrypting) break partialBlock;
                    // When decrypting, block holds plaintext followed by pad bytes; padBlock
                    // overwrites from len on so the checksum sees the same padded form as on
                    // encryption.
                    GcmCipher.padBlock(block, len);
                    GcmCipher.xorInto(session.associatedData, block, 0);
                    break partialBlock;
                }
                throw GcmCipher.sneakyThrow(new CodecException(StringDecoder2.decode("", 0, 17, 21)));
            }
        }
        // The tag is the cipher of checksum, offset and counter XORed together, then XORed with
        // the associated-text hash in data; only tagLength bytes are copied out.
        GcmCipher.xorInto(session.associatedData, session.macBuffer, 0);
        GcmCipher.xorInto(session.associatedData, session.counter, 0);
        AesEngine2.decryptBlock(session.associatedData, session.roundKeys, session.round);
        GcmCipher.xorInto(session.associatedData, session.data, 0);
        System.arraycopy(session.associatedData, 0, output, 0, session.tagLength);
    }

    // Number of trailing zero bits; 64 for zero.
    public static int ntz(long x)
    {
        if (x == 0L)
        {
            return 64;
        }
        // Example: ntz(12) is 2, since 12 is binary 1100.
        int n = 0;
        while ((x & 1L) == 0L)
        {
            ++n;
            x >>>= 1;
        }
        return n;
    }

    /**
     * macSizeBits becomes whole bytes, so 128 gives a 16-byte tag. The nonce must be 1 to 15
     * bytes, since it is right-aligned in a 16-byte block after a marker byte and its last byte is
     * read.
     */
    public static void init(AeadCipherFactory.CipherState st, boolean forEncryption, byte[] key, byte[] nonce, byte[] initialAssociatedText, int macSizeBits)
    {
        st.encrypting = forEncryption;
        st.tagLength = macSizeBits / 8;
        st.state = new int[64];
        st.roundKeys = new int[64];
        st.round = AesEngine2.expandKey(key, 0, key.length, st.roundKeys, st.state);
        if (forEncryption)
        {
            // When encrypting, state becomes a copy of roundKeys, the schedule used for the
            // offset, pad and tag computations.
            System.arraycopy(st.roundKeys, 0, st.state, 0, 64);
        }
        st.buffer = new byte[16];
        // buffer becomes the cipher output for a zero block; counter is its doubling, and mask,
        // the next doubling, is stored as table entry 0.
        AesEngine2.decryptBlock(st.buffer, st.roundKeys, st.round);
        GcmCipher.gfDouble(st.buffer, 0, st.counter);
        st.engine = new ByteBuffer2(256);
        GcmCipher.gfDouble(st.counter, 0, st.mask);
        st.engine.fill(st.mask);
        byte[] J0 = new byte[16];
        System.arraycopy(nonce, 0, J0, 16 - nonce.length, nonce.length);
        // The cast keeps the low byte, so a 12-byte tag gives 0xC0 and 16 wraps to 0; the 1 below
        // marks where the nonce starts.
        J0[0] = (byte) (st.tagLength << 4);
        J0[15 - nonce.length] = 1;
        // The low six bits are cleared here and serve below as the bit offset into the stretched
        // block.
        J0[15] = (byte) (J0[15] & 0xC0);
        AesEngine2.decryptBlock(J0, st.roundKeys, st.round);
        System.arraycopy(J0, 0, st.keyBlock, 0, 16);
        int i = 0;
        while (i < 8)
        {
            // keyBlock[i + 16] is indexed before ++i runs, so bytes 16 to 23 get J0[i] ^ J0[i + 1]
            // for i = 0 to 7; keyBlock must hold at least 24 bytes.
            st.keyBlock[i + 16] = (byte) (J0[i] ^ J0[++i]);
        }
        // Example: a last nonce byte of 0x2B gives 43, so the offset starts 5 bytes and 3 bits
        // into keyBlock.
        int nBits = nonce[nonce.length - 1] & 0x3F;
        int shift = nBits % 8;
        int cursor = nBits / 8;
        if (shift == 0)
        {
            System.arraycopy(st.keyBlock, cursor, st.nonce, 0, 16);
        } else
        {
            i = 0;
            while (i < 16)
            {
                int b = st.keyBlock[cursor] & 0xFF;
                int b2 = st.keyBlock[++cursor] & 0xFF;
                // Each byte joins the low bits of one byte with the high bits of the next, reading
                // at most keyBlock[23].
                st.nonce[i] = (byte) (b << shift | b2 >>> 8 - shift);
                ++i;
            }
        }
        // The starting offset seeds macBuffer for message blocks, while the associated-text offset
        // (prefix), hash (data) and checksum (associatedData) start at zero.
        System.arraycopy(st.nonce, 0, st.macBuffer, 0, 16);
        st.associatedData = new byte[16];
        st.data = new byte[16];
        st.prefix = new byte[16];
        st.output = new byte[16];
        st.bufferOffset = 0;
        st.dataLength = 0L;
        st.aadLength = 0L;
        if (initialAssociatedText != null)
        {
            i = 0;
            while (i < initialAssociatedText.length)
            {
                // Associated text collects in output until 16 bytes are present; dataLength counts
                // those blocks to choose the table entry, and a shorter remainder stays buffered
                // for doFinal to pad.
                st.output[st.bufferOffset] = initialAssociatedText[i];
                if (++st.bufferOffset == 16)
                {
                    int offset = GcmCipher.prepareCounter(GcmCipher.ntz(st.dataLength += 1L), st);
                    GcmCipher.processBlock(st.engine.buffer, offset, st);
                    st.bufferOffset = 0;
                }
                ++i;
            }
        }
    }

    /**
     * Moves the associated-text offset in prefix by the 16 bytes at in[inOffset], XORs it into the
     * buffered block in st.output, runs that through the block cipher and adds the result into
     * st.data.
     */
    public static void processBlock(byte[] in, int inOffset, AeadCipherFactory.CipherState st)
    {
        GcmCipher.xorInto(st.prefix, in, inOffset);
        GcmCipher.xorInto(st.output, st.prefix, 0);
        AesEngine2.decryptBlock(st.output, st.roundKeys, st.round);
        GcmCipher.xorInto(st.data, st.output, 0);
    }

    // Extends the table of doubled blocks up to the given index and returns its byte offset.
    public static int prepareCounter(int targetBlockIndex, AeadCipherFactory.CipherState st)
    {
        // Entry i is the doubling of entry i - 1 at byte offset i * 16; with only entry 0 present
        // and target 2, entries 1 and 2 are appended and 32 is returned. Existing entries are not
        // rebuilt.
        byte[] nextBlock = new byte[16];
        for (int i = st.engine.count >> 4; i <= targetBlockIndex; ++i)
        {
            GcmCipher.gfDouble(st.engine.buffer, (i << 4) - 16, nextBlock);
            st.engine.fill(nextBlock);
        }
        return targetBlockIndex << 4;
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is erased, so the cast checks nothing at run time; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
