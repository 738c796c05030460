package app.text;

/**
 * Cipher factory creating the encrypting and decrypting transforms that buffer their input and process it
 * as a whole in the final block.
 */
public class SpongeCipherFactory extends AbstractCipherMode 
{
    /**
     * Get/Set a transform for encrypting.
     */
    @Override
    public KeyedTransform createEncryptor(byte[] key, byte[] iv, byte[] salt, byte[] tag) 
    {
        return new SpongeEncryptor(key, iv, salt, tag, mode, outputMode);
    }

    /**
     * Get/Set a transform for decrypting.
     */
    @Override
    public KeyedTransform createDecryptor(byte[] key, byte[] iv, byte[] salt) 
    {
        return new SpongeDecryptor(key, iv, salt, mode, outputMode);
    }

    /**
     * Constructor.
     */
    public SpongeCipherFactory()
    {
        blockSizes = new SpongeParams[] { new SpongeParams(128,  128,  0)};
        keySizes = new SpongeParams[] { new SpongeParams(128, 256, 64)};
        moduli = new SpongeParams[] { new SpongeParams(8, 128, 8) };
        keySize = 256;
        blockSize = 128;
        outputMode = 128;
        setMode(128);
    }
    
    /**
     * Holds the key, iv, salt and tag used by the transforms.
     */
    public class CipherParams
    {
        public byte[] key      = null;
        public byte[] iv     = null;
        public byte[] salt     = null;
        public byte[] tag       = null;
        public int tagLength   = 12;
    }

    /**
     * Sponge cipher encryptor.
     */
    public class SpongeEncryptor extends BlockCipherMode implements KeyedTransform
    {
        /**
         * Buffer for incoming and outgoing data.
         */
        public ByteBuilder buffer4 = new ByteBuilder();
        /**
         * Holder for the CipherParams used by the transform.
         */
        public CipherParams params = null;
        
        /**
         * Constructor.
         * 
         * @param key The encryption key.
         * @param iv The cipher's iv.
         * @param salt The cipher's salt.
         * @param tag The cipher's tag.
         * @param bits The bit length of the tag.
         * @param mode The output mode.
         */
        public SpongeEncryptor(byte [] key, byte [] iv, byte [] salt, byte [] tag, int bits, int mode)
        {
            super(iv, 16, 16, 1, 1, mode);
            params = new CipherParams();
            encryptionMode = true;
            ecbMode = true;

            params.iv = iv;
            params.key = key;
            params.salt = salt;
            params.tag = tag;
            params.tagLength = bits / 8;
        }
        
        /**
         * Gets the current tag for this cipher.
         *  
         * @return The tag for this cipher
         */
        @Override
        public byte [] getTag()
        {
            return params.tag;
        }
        
        /**
         * Sets the tag for this cipher.
         * 
         * @param tag Sets the tag.
         */
        @Override
        public void setTag(byte [] tag)
        {
            params.tag = tag;
        }
        
        @Override
        public void processBlock(){}
        
        @Override
        public void processBypass(byte[] in,  int offset,  int length, byte[] out,  int outOffset) 
        {
            // Just put it in the buffer.
            buffer4.append(in,  offset,  length);
        }
        
        /**
         * Special method for handling the processing of the final block.
         * 
         * @param input Input data.
         * @param offset The offset into the input data.
         * @param length The length of the input data.
         * 
         * @return The contents of the processed buffer.
         */
        @Override
        public byte[] transformFinalBlock(byte[] input , int offset, int length) 
        {
            // Put the input data in the buffer.
            buffer4.append(input, offset, length);
            // Now we're ready to process the full thing.
            CcmCipher.process(params, buffer4.bytes,  0,  buffer4.count, false);
        
            // Return the contents.
            return buffer4.toByteArray();
        }
    }
    
    /**
     * Sponge cipher decryptor. 
     */
    public class SpongeDecryptor extends FeedbackCipherMode implements KeyedTransform
    {
        /**
         * Buffer for incoming and outgoing data.
         */
        public ByteBuilder buffer5 = new ByteBuilder();
        /**
         * Holder for the CipherParams used by the transform.
         */        
        public CipherParams params = null;
        
        /**
         * Constructor.
         * 
         * @param key The encryption key.
         * @param iv The cipher's iv.
         * @param salt The cipher's salt.
         * @param bits The bit length of the tag.
         * @param mode The output mode.
         */
        public SpongeDecryptor(byte [] key, byte [] iv, byte [] salt, int bits, int mode)
        {
            super(iv, 16, 16, 1, 1, mode);
            params = new CipherParams();
            encryptionMode = true;
            ecbMode = true;
    
            params.iv = iv;
            params.key = key;
            params.salt = salt;
            params.tagLength = bits / 8;
        }
        
        /**
         * Gets the tag for this cipher.
         *  
         * @return The parameter
         */
        @Override
        public byte [] getTag()
        {
            return params.tag;
        }
        
        /**
         * Sets the encryption tag.
         * 
         * @param tag Sets the tag.
         */
        @Override
        public void setTag(byte [] tag)
        {
            params.tag = tag;
        }
        
        @Override
        public void cipherBlock(){}
        
        @Override
        public void processBypass(byte [] in,  int offset,  int length, byte[] out,  int outOffset) 
        {
            // Just put it in the buffer.
            buffer5.append(in,  offset,  length);
        }
 
        /**
         * Special method for processing the final block.
         * 
         * @param input Input data.
         * @param offset The offset into the input data.
         * @param length The length of the input data.
         * 
         * @return The contents of the processed buffer.
         */
        @Override
        public byte[] transformFinalBlock(byte[] input , int offset, int length) 
        {
            // Put the input data in the buffer.
            buffer5.append(input, offset, length);
            // Reset the tag.
            params.tag = new byte [params.tagLength];
            // Now we're ready to process the full thing.
            CcmCipher.process(params, buffer5.bytes,  0,  buffer5.count, true);
            
            // Return the contents.
            return buffer5.toByteArray();        
        }

    }

    /**
     * Generates the initialization vector (iv).
     */
    @Override
    public void generateIv() 
    {
        setIv(ByteUtils.randomBytes(11));
    }

    /**
     * Generates the encryption key.
     */
    @Override
    public void generateKey() 
    {
        setKey(ByteUtils.randomBytes(keySize / 8));
    }   
    
}
