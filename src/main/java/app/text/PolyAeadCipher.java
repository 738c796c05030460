/*
 * Implements ChaCha20 encryption authenticated with a Poly1305 tag. init stores key, nonce,
 * additional data, counter and direction. The first processData call then derives the Poly1305 r
 * and pad from the first ChaCha20 keystream block and absorbs the additional data, and every call
 * ciphers and MACs the text. doFinal runs a last processData, adds padding and length blocks when
 * forEncryption is false, finishes the tag and either checks it against iv or stores it there.
 */
package app.text;

public class PolyAeadCipher
{
    private static final int STATE_UNINITIALISED = 0;
    private static final int STATE_AAD           = 1;
    private static final int STATE_DATA          = 2;


    public int                        state      = STATE_UNINITIALISED;
    public long                       dataLength = 0;
    public ChaCha20Cipher             chaCha     = new ChaCha20Cipher();
    public Poly1305Digest             poly       = new Poly1305Digest();
    public boolean                    forward    = true;
    /**
     * Holds the expected tag when decrypting and receives the computed tag when encrypting.
     */
    public byte[]                     iv         = new byte[16];
    public int                        macSize    = 128;
    public byte[]                     aad        = null;
    public byte[]                     nonce      = null;
    public byte[]                     secretKey  = null;
    public long                       counter    = 0;
    /**
     * When false, additional data and text are zero-padded to 16 bytes and the length block is
     * added; when true, both are skipped.
     */
    public boolean                    forEncryption = false;

    public void setForEncryption(boolean forEncryption) {
        this.forEncryption = forEncryption;
    }

    public int reset()
    {
        chaCha.reset();
        poly.reset();
        state = STATE_UNINITIALISED;
        dataLength = 0;
        forward = true;
        iv = new byte[16];
        macSize = 128;
        aad = null;
        nonce = null;
        secretKey = null;
        counter = 0;
        forEncryption = false;
        return 0;

    }

    /**
     * State and dataLength are left as they are, so a call in the middle of processing continues
     * without new key setup.
     */
    public void init( byte secretKey[],
                      byte nonce[],
                      byte aad[],
                      byte[] iv,
                      int macSize,
                      long counter,
                      boolean forward) {
        this.secretKey = secretKey;
        this.nonce = nonce;
        this.aad = aad;
        this.iv = iv;
        this.macSize = macSize;
        this.counter = counter;
        this.forward = forward;
        poly.reset();
    }

    public void init(byte nonce[], byte aad[], byte[] iv, int macSize)
    {
        this.nonce     = nonce;
        this.aad       = aad;
        this.iv        = iv;
        this.macSize   = macSize;
        chaCha.reset();
        poly.reset();
        state          = STATE_UNINITIALISED;
        dataLength     = 0;
    }

    public byte[] doFinal( byte[] in, int start, int len )
    {
        try
        {
            // Direction and expected tag are read once here, before processData runs.
            byte[] iv = this.iv;
            boolean forward = this.forward;
            if ( start + len > in.length ) {
                throw new Exception(StringCodec.decode("", 18, 58, 67));
            }
            byte[] temp = new byte[len];
            System.arraycopy( in, start, temp, 0, len);
            byte[] out = processData( temp, forward );
            if ( state != STATE_DATA )
            {
                throw new CodecException(StringCodec.decode("", 76, 17, 92));
            }
            if ( !forEncryption )
            {
                byte[] len_bytes = new byte[16];
                // Pads the text to a 16-byte boundary: 37 bytes leave 5, so 11 zero bytes are
                // absorbed.
                if ( (int)(dataLength % 16L) > 0 )
                    poly.update( new byte[16-(int)(dataLength % 16L)], 0, (16-(int)(dataLength % 16L)) );


                writeLength( len_bytes, (long)aad.length );
                // Only the first 8 bytes are absorbed: the additional-data length, then the text
                // length, each as 64-bit little-endian.
                poly.update( len_bytes, 0, len_bytes.length/2 );

                writeLength( len_bytes, (long)dataLength );
                poly.update( len_bytes, 0, len_bytes.length/2 );
            }

            // pad a pending partial block with 0x01 and zeros, then absorb it
            int pos = poly.bufferPos;
            if ( pos > 0 )
            {
                poly.bufferPos = pos + 1;
                poly.buffer[pos++] = 1;
                for ( ; pos < 16; pos++ )
                    poly.buffer[pos] = 0;
                poly.processBlock( poly.buffer, 16, 0, 0, poly );
            }

            // final reduction of the accumulator, then add the pad to get the tag
            int[] h = poly.h;
            // Final reduction modulo 2^130 - 5: h + 5 is computed with carries, and mask is all
            // ones only when that sum reaches 2^130, in which case the low 128 bits of h + 5
            // replace h.
            long c0 = (h[0] & 0xffffffffL) + 5L;
            long c1 = (h[1] & 0xffffffffL) + (c0 >> 32);
            long c2 = (h[2] & 0xffffffffL) + (c1 >> 32);
            long c3 = (h[3] & 0xffffffffL) + (c2 >> 32);
            int mask = 0 - (h[4] + (int) (c3 >> 32) >> 2);
            int notMask = ~mask;
            int h0 = h[0] = (int) c0 & mask | h[0] & notMask;
            int h1 = h[1] = h[1] & notMask | (int) c1 & mask;
            int h2 = h[2] = (int) c2 & mask | h[2] & notMask;
            int h3 = h[3] = (int) c3 & mask | notMask & h[3];
            int[] pad = poly.pad;
            // Adding pad with carries modulo 2^128 gives the tag, written below in little-endian
            // byte order.
            long f0 = (h0 & 0xffffffffL) + (pad[0] & 0xffffffffL);
            h[0] = (int) f0;
            long f1 = (h1 & 0xffffffffL) + (f0 >> 32) + (pad[1] & 0xffffffffL);
            h[1] = (int) f1;
            long f2 = (h2 & 0xffffffffL) + (f1 >> 32) + (pad[2] & 0xffffffffL);
            h[2] = (int) f2;
            h[3] = (int) ((h3 & 0xffffffffL) + (f2 >> 32) + (pad[3] & 0xffffffffL));
            byte[] tag = new byte[16];
            for ( int word = 0, off = 0; off < 16; off += 4, word++ )
            {
                int value = h[word];
                tag[off] = (byte) (value & 0xff);
                tag[off + 1] = (byte) (value >> 8 & 0xff);
                tag[off + 2] = (byte) (value >> 16 & 0xff);
                tag[off + 3] = (byte) (value >> 24 & 0xff);
            }
            poly.mac = tag;

            if ( !forward )
            {
                if ( iv == null || iv.length == 0 )
                {
                    throw new CodecException(StringCodec.decode("", 93, 15, 24));
                }
                else if ( !ByteCodec.isEqual( iv, poly.mac ) )
                {
                    throw new ChannelException(null, 2001, StringCodec.decode("", 108, 38, 119));
                }
            }
            else
            {
                // macSize / 8 bytes are copied, so macSize must be a multiple of 8 no larger than
                // 128, and a supplied iv must be at least that long.
                if ( this.iv == null )
                {
                    this.iv = new byte[macSize / 8];
                }
                System.arraycopy( poly.mac, 0, this.iv, 0, macSize / 8 );
            }

            // The next processData call redoes the ChaCha20 and r setup.
            state = STATE_UNINITIALISED;
            return out;
        }
        catch ( Throwable thrown )
        {
            throw sneakyThrow( thrown );
        }
    }


    public final byte[] processData( byte[] text, boolean forward )
            throws CodecException
    {

        if ( state != STATE_DATA )

        {
            // Ciphering 64 zero bytes yields the first keystream block; its first 16 bytes go to r
            // and the next 16 to pad.
            chaCha.init( secretKey, nonce, counter );
            byte[] firstBlock = new byte[64];
            chaCha.processBytes( firstBlock );
            poly.update( firstBlock, 0, 16, poly.r );
            poly.update( firstBlock, 16, 16, poly.pad );
            // Clamps r as Poly1305 requires: the top four bits of every word and the low two bits
            // of words 1 to 3 are cleared.
            poly.r[0] &= 0xfffffff;
            poly.r[1] &= 0xffffffc;
            poly.r[2] &= 0xffffffc;
            poly.r[3] &= 0xffffffc;

            state = STATE_UNINITIALISED;

            byte lastLen = (byte) (aad.length % 16);
            poly.update( aad, 0, aad.length );
            if ( lastLen > 0 ) {
                if (!forEncryption)
                    poly.update( new byte[16-lastLen], 0, 16-lastLen );
            }
            state = STATE_AAD;

        }

        if ( state == STATE_AAD )
        {
            state = STATE_DATA;
        }

        if ( state != STATE_DATA )
        {
            throw new CodecException(StringCodec.decode("", 0, 18, 86));
        }

        byte[] data = text;
        if ( data == null )
        {
            data = new byte[0];
        }

        // dataLength sums all calls up to doFinal, which uses it for padding and the length block.
        dataLength += data.length;

            // Forward mode ciphers before MACing and reverse mode MACs before ciphering, so with
            // processBytes working in place, as firstBlock relies on, the MAC covers the
            // ciphertext both ways.
            if (forward) {
                chaCha.processBytes(data);
                poly.update(data, 0, data.length);
            } else {
                poly.update(data, 0, data.length);
                chaCha.processBytes(data);
            }
        return data;

    }

    /**
     * Writes the low word, then the high word, as little-endian bytes into the first 8 slots: 20
     * becomes 14 00 00 00 00 00 00 00 in hex.
     */
    public static void writeLength( byte[] buffer, long i )
    {
        int l1 = (int) (i >> 32);
        int l2 = (int) i;
        buffer = ( buffer.length < 8 ? new byte[8] : buffer );
        for ( int j = 0; j < 4 ; j++ )
            buffer[j] = (byte) (l2 >> (j*8));
        for ( int j = 0; j < 4 ; j++ )
            buffer[4 + j] = (byte) (l1 >> (j*8));
    }


    public PolyAeadCipher()
    {
        reset();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}
