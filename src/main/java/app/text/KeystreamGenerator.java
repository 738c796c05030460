/*
 * Derives length bytes from a key by hashing the key followed by a 4-byte big-endian counter,
 * starting at 0, with the digest named by algorithm. The hash outputs are concatenated, and the
 * last one is cut short when length is not a multiple of the digest size. setAlgorithm rejects
 * null, and generate rejects a null key or a negative length.
 */
package app.text;

public class KeystreamGenerator
{
    public String algorithm = StringPool.get(0, 4, 8);

    public void setAlgorithm(String algorithm)
    {
        if (algorithm == null)
        {
            throw new InvalidInputException(AppConstants.decode("",
                    4, 5, 52));
        }
        this.algorithm = algorithm;
    }

    public byte[] generate(byte[] key, int length)
    {
        if (key == null)
        {
            throw new InvalidInputException(AppConstants.decode("",
                    9, 7, 118));
        }
        if (length < 0)
        {
            throw new IndexOutOfBoundsException(AppConstants.decode("",
                    16, 39, 47));
        }

        // With length 0 the loop never runs and an empty array is returned.
        byte[] result = new byte[length];
        CryptoProvider provider = CryptoProviders.instance;
        HashAlgorithm digestInstance = CipherRegistry.instance.createDigest(algorithm);

        // Counter block (4 bytes, big-endian)
        byte[] counterBlock = new byte[4];
        // Example: a 256-bit digest gives 32-byte blocks, so length 70 runs counters 0, 1 and 2
        // and takes 32, 32 and 6 bytes.
        int blockSize = digestInstance.digestBits / 8;
        int counter = 0;

        for (int offset = 0; offset < length; offset += blockSize)
        {
            counterBlock[0] = (byte) (counter >>> 24);
            counterBlock[1] = (byte) (counter >>> 16);
            counterBlock[2] = (byte) (counter >>> 8);
            counterBlock[3] = (byte) counter;

            byte[] keyCopy = new byte[key.length];
            int keyLength = key.length;

            // Hash key || counterBlock with configured algorithm digest
            digestInstance.update(key, 0, keyLength);
            System.arraycopy(key, 0, keyCopy, 0, keyLength);
            digestInstance.update(counterBlock, 0, 4);
            digestInstance.hashValue = digestInstance.computeHash();
            System.arraycopy(counterBlock, 0, new byte[4], 0, 4);
            byte[] digestBytes = digestInstance.hashValue;

            // Copy up to blockSize bytes
            int remaining = length - offset;
            if (blockSize <= remaining)
            {
                System.arraycopy(digestBytes, 0, result, offset, blockSize);
            }
            else
            {
                System.arraycopy(digestBytes, 0, result, offset, remaining);
            }

            // The digest is reset after every block, before the next key and counter are fed to
            // it.
            digestInstance.reset();
            counter++;
        }

        return result;
    }
}
