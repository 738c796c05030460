/*
 * Hashes input through two engines side by side and returns their digests joined end to end in a
 * single 36-byte result. reset installs a fresh Md5Digest and Sha1Digest, and update feeds both
 * the same byte range. computeHash then finalizes both and copies firstEngine's digest ahead of
 * secondEngine's.
 */
package app.text;

public class CascadeCipher extends HashAlgorithm {
    public HashAlgorithm firstEngine;
    public HashAlgorithm secondEngine;

    public CascadeCipher() {
        // reset is called here so that both engines exist before the first update.
        outputBits = 288;
        reset();
    }

    @Override
    public void update(byte[] bytes, int offset, int len) {
        if (bytes == null)
            throw new InvalidInputException2(StringDecoder2.decodeString("", 0, 4, 24));
        firstEngine.process(bytes, offset, len, bytes, offset);
        secondEngine.process(bytes, offset, len, bytes, offset);
    }

    @Override
    public void reset() {
        firstEngine = new Md5Digest();
        secondEngine = new Sha1Digest();
    }

    @Override
    public byte[] computeHash() {
        byte[] empty = new byte[0];
        firstEngine.doFinal(empty, 0, 0);
        secondEngine.doFinal(empty, 0, 0);

        byte[] firstDigest = firstEngine.lastDigest;
        byte[] secondDigest = secondEngine.lastDigest;

        // Both digests are concatenated into one buffer of outputBits / 8 bytes
        lastDigest = new byte[outputBits / 8];
        System.arraycopy(firstDigest, 0, lastDigest, 0, firstDigest.length);
        // The second digest starts right after the first. For example, a 16-byte first digest puts
        // the second one at offset 16 of the 36-byte buffer.
        System.arraycopy(secondDigest, 0, lastDigest, firstDigest.length, secondDigest.length);

        return lastDigest;
    }
}
