/*
 * Puts a DigestHasher behind CryptoEngine2. setAlgorithm maps the name and creates the hasher.
 * update feeds data and, on the final chunk, finishes the digest. getResult returns the last
 * finished digest. setAlgorithm must run before update, reset or clone, because hasher is null
 * until then.
 */
package app.text;

public class HashEngine implements CryptoEngine2 {
    public DigestHasher hasher;
    public byte[] output = new byte[0];

    @Override
    public void update(byte[] bytes, int offset, int length, boolean finish) {
        // On the final chunk the data is hashed first, then the digest is computed and kept both
        // in the hasher's lastDigest and in output.
        if (finish) {
            this.hasher.update(bytes, offset, length);
            this.hasher.lastDigest = this.hasher.computeDigest();
            byte[] b = new byte[length];
            System.arraycopy(bytes, offset, b, 0, length);
            this.output = this.hasher.lastDigest;
            return;
        }
        this.hasher.update(bytes, offset, length);
    }

    @Override
    public void reset() {
        // Only the hasher is reset; output keeps the last finished digest.
        this.hasher.reset();
    }

    @Override
    public void setAlgorithm(String str) {
        // Four specific names are replaced by other names before the hasher is built; any other
        // name is used as given.
        if (StringDecoder2.decodeString("", 0, 6, 113).equals(str)) {
            str = StringDecoder2.decodeString("", 6, 7, 19);
        } else if (StringDecoder2.decodeString("", 13, 6, 29).equals(str)) {
            str = StringDecoder2.decodeString("", 19, 7, 25);
        } else if (StringDecoder2.decodeString("", 26, 6, 61).equals(str)) {
            str = StringDecoder2.decodeString("", 32, 7, 66);
        } else if (StringDecoder2.decodeString("", 39, 6, 62).equals(str)) {
            str = StringDecoder2.decodeString("", 45, 7, 80);
        }
        this.hasher = new DigestHasher(str, null);
        this.hasher.reset();
    }

    @Override
    public byte[] getResult() {
        // Returns an empty array until the first update with finish set.
        return this.output;
    }

    @Override
    public Object clone() {
        HashEngine hashEngine = new HashEngine();
        try {
            // The copy gets a clone of the hasher, but its output starts empty.
            hashEngine.hasher = (DigestHasher) this.hasher.clone();
            return hashEngine;
        } catch (Exception ex) {
            // Any failure while cloning is rethrown as CodedException2 with a description of the
            // cause.
            throw new CodedException2(ex, CodedException2.describe(ex));
        }
    }
}
