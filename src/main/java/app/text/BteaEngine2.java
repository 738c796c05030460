/*
 * Encrypts a byte array in place with the Block TEA (XXTEA) round function. process reads
 * big-endian 32-bit words through readWord, mixes them with a four-word key such as loadKey builds
 * from 16 key bytes, and writes them back with writeWord. The constructor fixes a 128-bit block,
 * and generateKey and generateIv draw random values sized from that block.
 */
package app.text;

public class BteaEngine2
        extends KeyedBlockCipher
{
    @Override
    public AlgorithmSpec newDecryptor( byte[] key, byte[] iv ) { return new BteaEngine(key, iv, ivSize, rounds, keyBits); }

    @Override
    public AlgorithmSpec newEncryptor( byte[] key, byte[] iv )
    {
        return new KeyedCipher( key, iv, ivSize, rounds, keyBits );
    }


    public static void writeWord( int word, byte[] buffer, int offset )
    {

        buffer[offset] = (byte) ( word >>> 24 );
        buffer[offset + 1] = (byte) ( word >>> 16 );
        buffer[offset + 2] = (byte) ( word >>> 8 );
        buffer[offset + 3] = (byte) word;
    }


    public static int readWord( byte[] buffer, int offset )
    {

        // Each byte is masked after shifting so that sign extension cannot spill into higher bits;
        // a last byte of 0x80 adds 128, not -128.
        return  ( (buffer[offset] << 24) & 0xFF000000) |
                ( (buffer[offset + 1] << 16) & 0xFF0000) |
                ( (buffer[offset + 2] << 8) & 0xFF00) |
                ( buffer[offset + 3] & 0xFF);
    }


    /**
     * Reads 16 bytes of key as four big-endian words, so key needs at least 16 bytes and k at
     * least four slots.
     */
    public static void loadKey( byte[] key, int k[] )
    {

        for ( int i = 0; i < 4; i++ )
        {

            k[i] = readWord( key, i * 4 );
        }
    }


    public static void process( byte[] cipher, int key[] )
    {

        // Only whole words are processed and trailing bytes past a multiple of four stay
        // unchanged; under four bytes gives zero words and the rounds division below throws
        // ArithmeticException.
        int[] vector = new int[cipher.length >>> 2];
        int sum, y, z, mx, e;


        for ( int i = 0; i < vector.length; i++ )
            vector[i] = readWord( cipher, i * 4 );

        int length = vector.length;
        // Shorter inputs get more rounds: a 16-byte block is 4 words, giving 6 + 13 = 19 rounds,
        // while a single word gives 58.
        int rounds = 6 + 52 / length;
        int DELTA = 0x9e3779b9;
        int n = length - 1;
        z = vector[n];

        for ( sum = 0; rounds > 0; rounds-- )
        {
            sum += DELTA;
            e = sum >>> 2 & 3;
            int p;
            for ( p = 0; p < n; p++ )
            {
                y = vector[p + 1];
                mx = ( z >>> 5 ^ y << 2 ) + ( y >>> 3 ^ z << 4 );
                // p & 3 ^ e parses as (p & 3) ^ e, so the key index stays within 0..3.
                mx ^= ( sum ^ y ) + ( z ^ key[p & 3 ^ e] );
                y = vector[p] += mx;
                z = y;
            }
            // The last word takes the first word as its neighbour, closing the words into a ring
            // for the next round.
            y = vector[0];
            mx = ( z >>> 5 ^ y << 2 ) + ( y >>> 3 ^ z << 4 );
            mx ^= ( sum ^ y ) + ( z ^ key[p & 3 ^ e] );
            y = vector[n] += mx;
            z = y;
        }
        for ( int i = 0; i < vector.length; i++ )
        {
            writeWord( vector[i], cipher, i * 4 );
        }
    }


    public BteaEngine2()
    {
        legalBlockSizes = new SpongeParams[]{new SpongeParams( 128, 128, 0 )};
        legalKeySizes = new SpongeParams[]{new SpongeParams( 64, Integer.MAX_VALUE - 32, 32 )};
        keySize = keyBits = 64;
        blockSize = 128;
        ivSize = 1;
        rounds = 1;

    }


    @Override
    public void generateKey()
    {

        // Sized from blockSize, so with the constructor's 128 this yields the 16 bytes that
        // loadKey reads.
        setKey( CipherUtil2.randomBytes( blockSize / 8 ) );
    }


    @Override
    public void generateIv()
    {

        setIv( CipherUtil2.randomBytes( blockSize / 8 ) );
    }

}
