/*
 * Builds an encrypting or decrypting cipher from an algorithm name, an IV, a key and a text of
 * options. The lowercased name is matched against a fixed chain of decoded names to pick one
 * engine into blockCipher, and init throws CodecException when nothing matches. Options are then
 * parsed in order: some are written straight into engine-specific fields, and others are held in
 * locals until later. After that the IV, the key and any positive overrides are applied, the
 * engine creates the encryptor or decryptor, and held XTS values go onto that result. The engine
 * has to be chosen first, because the option branches test its type.
 */
package app.text;

public class CodecOptionsParser extends AuthenticatedCipher
{

    @Override
    public void init(String algorithm, byte[] iv, byte[] key, boolean forEncryption, int ivSize, int rounds, String options) throws CodecException
    {
        // Lowercasing makes the name match case-insensitive. Some branches accept either of two
        // names and build the same engine.
        String name = algorithm.toLowerCase();

        if (name.equals(StringDecoder.decode("", 0, 3, 42)))
        {
            this.blockCipher = new AesEngine2();
        }
        else if (name.equals(StringDecoder.decode("", 3, 4, 26)) || name.equals(StringDecoder.decode("", 7, 9, 63)))
        {
            this.blockCipher = new KeyedBlockCipher4();
        }
        else if (name.equals(StringDecoder.decode("", 16, 3, 106)))
        {
            this.blockCipher = new ArrayUtil();
        }
        else if (name.equals(StringDecoder.decode("", 19, 3, 99)))
        {
            this.blockCipher = new CipherUtil();
        }
        else if (name.equals(StringDecoder.decode("", 22, 5, 106)) || name.equals(StringDecoder.decode("", 27, 7, 126)))
        {
            this.blockCipher = new BlockUtil();
        }
        else if (name.equals(StringDecoder.decode("", 34, 8, 115)))
        {
            this.blockCipher = new CipherEngine();
        }
        else if (name.equals(StringDecoder.decode("", 42, 7, 86)))
        {
            this.blockCipher = new HuffmanTables();
        }
        else if (name.equals(StringDecoder.decode("", 49, 4, 1)))
        {
            this.blockCipher = new IdeaCipher();
        }
        else if (name.equals(StringDecoder.decode("", 53, 3, 16)) || name.equals(StringDecoder.decode("", 56, 7, 36)))
        {
            this.blockCipher = new CipherSpec();
        }
        else if (name.equals(StringDecoder.decode("", 63, 3, 23)))
        {
            this.blockCipher = new XteaSpec();
        }
        else if (name.equals(StringDecoder.decode("", 66, 4, 93)) || name.equals(StringDecoder.decode("", 70, 8, 119)))
        {
            this.blockCipher = new XteaCipher();
        }
        else if (name.equals(StringDecoder.decode("", 78, 5, 58)) || name.equals(StringDecoder.decode("", 83, 17, 93)))
        {
            this.blockCipher = new BteaEngine2();
        }
        else if (name.equals(StringDecoder.decode("", 100, 8, 51)))
        {
            this.blockCipher = new AesUtil();
        }
        else if (name.equals(StringDecoder.decode("", 108, 7, 44)))
        {
            this.blockCipher = new GcmMode();
        }
        else if (name.equals(StringDecoder.decode("", 115, 7, 120)))
        {
            this.blockCipher = new CcmCipher();
        }
        else if (name.equals(StringDecoder.decode("", 122, 7, 13)))
        {
            this.blockCipher = new GcmCipher();
        }
        else if (name.equals(StringDecoder.decode("", 129, 8, 88)))
        {
            this.blockCipher = new WideBlockCipher();
        }
        else if (name.equals(StringDecoder.decode("", 137, 17, 109)))
        {
            this.blockCipher = new BlockCipherFactory();
        }
        else if (name.equals(StringDecoder.decode("", 154, 7, 82)))
        {
            this.blockCipher = new CryptoSettings();
        }
        else
        {
            // The message uses the algorithm as the caller passed it, not the lowercased form.
            // Since every other branch assigns blockCipher, blockCipher is always set after this
            // chain.
            throw new CodecException(StringDecoder.decode("", 161, 39, 108) + algorithm + StringDecoder.decode("", 200, 16, 35));
        }

        ByteBuilder optionName;
        ByteBuilder optionValue;

        // Zero means an option was not given. These values are held rather than applied because
        // two of them go onto the cipher created at the end, and keyBits is set only after the
        // key.
        int keyBits = 0;
        int sectorSize = 0;
        long blockCounter = 0;

        // options are a list of name/value pairs
        if (options.length() > 0)
        {
            // Each entry from the outer split is split again and should give exactly a name and a
            // value.
            String[] pairs = ByteCodec.split(options, "");

            for (int index = 0; index < pairs.length; index++)
            {
                String[] parts = ByteCodec.split(pairs[index], "");

                // An entry that does not split into two parts is skipped silently, so a malformed
                // pair is not an error.
                if (parts.length != 2)
                {
                    continue;
                }

                optionName = new ByteBuilder();
                optionValue = new ByteBuilder();

                optionName.set(parts[0]);
                optionValue.set(parts[1]);

                // Option names match without regard to case. A name that matches no branch falls
                // through all of them and is ignored.
                if (optionName.equalsIgnoreCase(StringDecoder.decode("", 216, 18, 93)))
                {
                    blockCounter = optionValue.parseLong();
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 234, 20, 118)))
                {
                    sectorSize = optionValue.parseInt();
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 254, 20, 85)))
                {
                    // Only two engine types take this option. For any other engine the value is
                    // never parsed, so a bad number there causes no failure.
                    if (this.blockCipher instanceof WideBlockCipher)
                    {
                        ((WideBlockCipher) this.blockCipher).nonce = optionValue.parseLong();
                    }
                    else if (this.blockCipher instanceof BlockCipherFactory)
                    {
                        ((BlockCipherFactory) this.blockCipher).sequenceNumber = optionValue.parseLong();
                    }
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 274, 16, 113)))
                {
                    if (this.blockCipher instanceof CryptoSettings)
                    {
                        ((CryptoSettings) this.blockCipher).variant = optionValue.parseInt();
                    }
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 290, 11, 40)))
                {
                    if (this.blockCipher instanceof CryptoSettings)
                    {
                        CryptoSettings settings = (CryptoSettings) this.blockCipher;
                        int roundCount = optionValue.parseInt();

                        // only 8, 12 or 20 rounds are accepted
                        if (roundCount != 8 && roundCount != 12 && roundCount != 20)
                        {
                            // Any other count, for example 10, aborts init at this point. The IV,
                            // key and cipher are then never set up, and settings.roundCount keeps
                            // its earlier value.
                            throw new CodecException(StringDecoder.decode("", 0, 42, 65));
                        }

                        settings.roundCount = roundCount;
                    }
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 301, 9, 3)))
                {
                    // This one option name sets a different field depending on which engine was
                    // chosen.
                    if (this.blockCipher instanceof XteaSpec)
                    {
                        ((XteaSpec) this.blockCipher).ivLength = optionValue.parseInt();
                    }
                    else if (this.blockCipher instanceof XteaCipher)
                    {
                        ((XteaCipher) this.blockCipher).bufferBits = optionValue.parseInt();
                    }
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 310, 13, 7)))
                {
                    if (this.blockCipher instanceof XteaCipher)
                    {
                        ((XteaCipher) this.blockCipher).padding = optionValue.parseInt();
                    }
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 323, 9, 35)))
                {
                    // The key size goes to whatever engine was picked, and it is applied now,
                    // before setKey runs further down.
                    this.blockCipher.setKeySize(optionValue.parseInt());
                }
                else if (optionName.equalsIgnoreCase(StringDecoder.decode("", 332, 12, 32)))
                {
                    // Held until after the key is set, then written to blockCipher.keyBits.
                    keyBits = optionValue.parseInt();
                }
            }
        }

        ((KeyedBlockCipher) this.blockCipher).setIv(iv);

        // An empty key skips setKey, so the engine keeps whatever key state it already had.
        if (key.length > 0)
        {
            ((KeyedBlockCipher) this.blockCipher).setKey(key);
        }

        // Only a positive value overrides. For example, keyBits 0 keeps the engine's own value,
        // while 256 replaces it.
        if (keyBits > 0)
        {
            this.blockCipher.keyBits = keyBits;
        }

        // The ivSize and rounds parameters are applied after the options, so a positive parameter
        // wins over any value an option set.
        if (ivSize > 0)
        {
            this.blockCipher.ivSize = ivSize;
        }

        if (rounds > 0)
        {
            this.blockCipher.rounds = rounds;
        }

        this.forEncryption = forEncryption;

        // The direction decides which factory builds the working cipher. It is also stored in
        // forEncryption for later use.
        if (forEncryption)
        {
            this.cipher = this.blockCipher.createEncryptor();
        }
        else
        {
            this.cipher = this.blockCipher.createDecryptor();
        }

        // The held blockCounter and sectorSize reach only an XtsEngine result. For example, a
        // sector size of 512 given with an engine whose factory returns some other type is parsed
        // and then dropped.
        if (this.cipher instanceof XtsEngine)
        {
            // A count of zero or less leaves the XtsEngine's own blockCounter in place.
            if (blockCounter > 0)
            {
                ((XtsEngine) this.cipher).blockCounter = blockCounter;
            }

            if (sectorSize > 0)
            {
                ((XtsEngine) this.cipher).sectorSize = sectorSize;
            }
        }
    }
}
