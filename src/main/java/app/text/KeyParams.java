/*
 * Plain record of an algorithm name, key bytes and a strict flag, cloned through BaseRecord2.
 */
package app.text;

public class KeyParams extends BaseRecord2 {
    public String algorithm = "";
    public byte[] keyBytes = new byte[0];
    public boolean strictMode = false;

    public KeyParams() {
    }

    public KeyParams(String algorithm, byte[] keyBytes, boolean strictMode) {
        this.algorithm = algorithm;
        // The caller's array itself is stored, so later changes to it show through here.
        this.keyBytes = keyBytes;
        this.strictMode = strictMode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
