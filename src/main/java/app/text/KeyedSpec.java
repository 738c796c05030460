/*
 * HashEngine whose initialize builds a keyed DigestHasher from the key and resets it.
 */
package app.text;

public class KeyedSpec extends HashEngine {
    @Override
    public void initialize(String key) {
        this.hasher = new DigestHasher(key, ThreeDsUtils.decodeString("", 0, 6, 57));
        this.hasher.reset();
    }
}
