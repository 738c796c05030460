/*
 * Configures an AES cipher for keys of 128 to 256 bits and 128-bit blocks, and builds GCM-based
 * encrypting and decrypting transforms from a key, IV and counter. Each transform expands its key
 * into its own DigestState2 schedule when it is constructed. On first processing, it seeds the GCM
 * tables from the IV and counter held in its fields. The encryptor's doFinal encrypts a slice and
 * stores the computed tag in state.residue for getTag. The decryptor's doFinal decrypts a slice
 * and checks the recomputed tag against the tag supplied through the constructor, init or setTag.
 */
package app.text;

public class AesCipherFactory
    extends AbstractCipherMode
{
    
    public AesCipherFactory()
    {
        legalKeySizes = new SpongeParams[] { new SpongeParams( 128, 256, 8 ) };
        legalBlockSizes = new SpongeParams[] { new SpongeParams( 128, 128, 0 ) };
        moduli = new SpongeParams[] { new SpongeParams( 96, 128, 8 ) };
        // keyBits sets how many random bytes generateKey draws: 256 / 8 = 32.
        keyBits = 256;
        blockSize = 128;
        bufferSize = 128;
        setMode( 96 );
    }
    
    public void generateIv()
    {
        // The IV is always 12 random bytes (96 bits), whatever keyBits is.
        setIv( ByteUtils.randomBytes( 12 ) );
    }

    
    
    public void generateKey()
    {
        // The key length follows keyBits, so 256 bits gives 32 random bytes and 128 gives 16.
        setKey( ByteUtils.randomBytes( keyBits / 8 ) );
    }

    public KeyedTransform createEncryptor( byte[] key, byte[] iv, byte[] counter )
    {
        // The inherited mode field is passed on as tagBits, so the tag is mode / 8 bytes long; for
        // example, 128 gives 16 bytes.
        return new EncryptingCipher( key, iv, counter, mode, bufferSize );
    }

    public KeyedTransform createDecryptor( byte[] key, byte[] iv, byte[] counter, byte[] tag )
    {
        // The expected tag is passed here and checked only in the decryptor's doFinal; tagBits
        // again comes from mode.
        return new DecryptingCipher( key, iv, counter, tag, mode, bufferSize );
    }
    
    /**
     * Encrypts under one expanded key and keeps the GCM progress in state, so processBlock and
     * doFinal continue the same stream.
     */
    public class EncryptingCipher
        extends FeedbackCipherMode
        implements KeyedTransform
    {
        /**
         * Holds the key schedule and round count, the GCM tables, and after doFinal the tag in
         * residue.
         */
        public DigestState2 state;
        public byte[] iv3;
        public byte[] counter;
        /**
         * Tag length in bits; doFinal makes a tag of tagBits / 8 bytes, so any remainder below 8
         * bits is dropped.
         */
        public int tagBits;

        public EncryptingCipher( byte[] key, byte[] iv, byte[] counter, int tagBits, int bufferSize )
        {
            super( iv, 16, 16, 1, 1, bufferSize );
            state = new DigestState2();
            authenticate = true;
            ecbMode = true;
            state.schedule = new int[64];
            iv3 = iv;
            this.counter = counter;
            this.tagBits = tagBits;
            int[] buf = new int[64];
            // Expands the whole key into the 64-int schedule and keeps the returned round count;
            // buf is scratch space.
            state.rounds = AesEngine2.expandKey( key, 0, key.length, state.schedule, buf );
        }

        
        public void processBlock()
            throws ProcessingException
        {
            // Replaces the inherited register with its encryption, so each call advances the GCM
            // stream held in state.
            register = cipherBlock( register );
        }

        /**
         * Changes the IV, counter and tag length without redoing key expansion; the key argument
         * is stored into iv3, which cipherBlock's setup absorbs as the IV.
         */
        public void init( byte[] key, byte[] counter, int tagBits )
        {
            iv3 = key;
            this.counter = counter;
            this.tagBits = tagBits;
        }

        public byte[] cipherBlock( byte[] plain )
            throws ProcessingException
        {
            // Setup runs whenever state.length is not 2, in this order: tables first, then IV,
            // then counter.
            if ( state.length != 2 )
            {
                GcmMode.initTables( state );
                GcmMode.absorbIv( state, iv3 );
                GcmMode.absorbCounter( state, counter );
            }
            byte[] cipher = new byte[plain.length];
            // true selects encryption, and the output has the same length as the input.
            GcmMode.process( state, plain, cipher, true );
            return cipher;
        }

        
        
        public byte[] doFinal( byte[] plain, int offset, int size )
        {
            try
            {
                // A slice that runs past the end of the array is rejected before anything is
                // copied.
                if ( offset + size > plain.length )
                {
                    throw new Exception( ThreeDsUtils.decodeText( "", 0, 58, 51 ) );
                }
                byte[] cipher = new byte[size];
                byte[] d = new byte[size];
                // Only the slice is copied, so cipherBlock sees exactly size bytes; for example,
                // offset 4 and size 10 encrypt plain[4..13].
                System.arraycopy( plain, offset, d, 0, size );
                cipher = cipherBlock( d );
                byte[] tag = new byte[tagBits / 8];
                // The tag is finalized after the last data and kept in state.residue, where getTag
                // reads it.
                GcmMode.doFinal( state, tag );
                state.residue = tag;
                return cipher;
            }
            catch ( Throwable t )
            {
                // Rethrows the original exception unchanged, checked or not; the method's
                // RuntimeException return type lets the throw statement compile.
                throw sneakyThrow( t );
            }

        }

        
        public byte[] getTag()
        {
            return state.residue;
        }

        
        public void setTag( byte[] tag )
        {
        }

        /**
         * The generic cast lets a checked Throwable escape without being declared or wrapped.
         */
        private <T extends Throwable> RuntimeException sneakyThrow( Throwable t )
            throws T
        {
            throw (T)t;
        }

    }

    /**
     * Decrypts and verifies under one expanded key; the expected tag must be set through the
     * constructor, init or setTag before doFinal.
     */
    public class DecryptingCipher
        extends BlockCipherMode
        implements KeyedTransform
    {

        public DigestState2 state;
        public byte[] iv2;
        public byte[] counter;
        public byte[] tag;
        public int tagBits;

        public DecryptingCipher( byte[] key, byte[] iv, byte[] counter, byte[] tag, int tagBits, int bufferSize )
        {
            super( iv, 16, 16, 1, 1, bufferSize );
            state = new DigestState2();
            authenticate = true;
            ecbMode = true;
            state.schedule = new int[64];
            iv2 = iv;
            this.counter = counter;
            this.tag = tag;
            this.tagBits = tagBits;
            int[] buf = new int[64];
            state.rounds = AesEngine2.expandKey( key, 0, key.length, state.schedule, buf );
        }

        
        public void processBlock()
            throws ProcessingException
        {
            // Replaces workBuffer with its decryption, advancing the same GCM state that doFinal
            // later finalizes.
            workBuffer = decryptBlock( workBuffer );
        }
    
        public void init( byte[] iv, byte[] counter, byte[] tag, int tagBits )
        {
            iv2 = iv;
            this.counter = counter;
            this.tag = tag;
            this.tagBits = tagBits;
        }
    
        public byte[] decryptBlock( byte[] cipher )
            throws ProcessingException
        {
            if ( state.length != 2 )
            {
                GcmMode.initTables( state );
                GcmMode.absorbIv( state, iv2 );
                GcmMode.absorbCounter( state, counter );
            }
            byte[] plain = new byte[cipher.length];
            // false selects decryption, and the result array has the length of the input.
            GcmMode.process( state, plain, cipher, false );
            return plain;
        }
        
        
        public byte[] doFinal( byte[] cipher, int offset, int size )
        {
            try
            {
                if ( offset + size > cipher.length )
                {
                    throw new Exception( ThreeDsUtils.decodeText( "", 58, 58, 125 ) );
                }
                // An empty tag is refused unless tagBits is 0.
                if ( tag.length <= 0 && tagBits != 0 )
                {
                    throw new CodedException2( 0,
                        ThreeDsUtils.decodeText( "", 116, 22, 47 ) );
                }
                String suffix = ThreeDsUtils.decodeText( "", 138, 38, 62 );
                // The tag length must equal tagBits / 8; for example, 128 bits needs 16 bytes.
                // This mismatch and a failed comparison raise the same code 2001 with the same
                // message.
                if ( tagBits / 8 != tag.length )
                {
                    throw new CodedException2( 
                        null, 2001, suffix );
                }
                byte[] d = new byte[size];
                System.arraycopy( cipher, offset, d, 0, size );
                byte[] plain = decryptBlock( d );
                byte[] newTag = new byte[tag.length];
                // Recomputes the tag over the processed data; MessageDigest.isEqual compares in
                // time that does not depend on where the bytes differ.
                GcmMode.doFinal( state, newTag );
                if ( !java.security.MessageDigest.isEqual( newTag, tag ) )
                {
                    throw new CodedException2(
                        null, 2001, suffix );
                }
        
                // Plaintext is returned only after the tags match; on a mismatch the decrypted
                // bytes are discarded.
                return plain;
            }
            catch ( Throwable t )
            {
                throw sneakyThrow( t );
            }
        }

        
        public byte[] getTag()
        {
            return tag;
        }
        
        
        public void setTag( byte[] tag )
        {
            this.tag = tag;
        }

        private <T extends Throwable> RuntimeException sneakyThrow( Throwable t )
            throws T
        {
            throw (T)t;
        }

    }

}
