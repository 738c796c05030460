/*
 * Bundles a key, IV, salt and charset prober into one value with content-based equality. equals
 * and hashCode compare the arrays by their contents and the prober through its state machine's
 * model. Two instances with equal bytes and equal models therefore hash and compare alike.
 */
package app.text;

import java.util.Arrays;
import java.util.Objects;

public class CipherParams5 {
    public byte[] iv;
    public byte[] key;
    public CompositeCharsetProber prober;
    public byte[] salt;

    public CipherParams5() {
        // The no-argument form shares one CipherConfig.EMPTY_BYTES array across all three byte
        // fields.
        byte[] empty = CipherConfig.EMPTY_BYTES;
        this.iv = empty;
        this.key = empty;
        this.salt = empty;
        this.prober = new CompositeCharsetProber();
    }

    public CipherParams5(CompositeCharsetProber prober, byte[] key, byte[] iv, byte[] salt) {
        boolean isDefault = CipherConfig.IS_DEFAULT;
        this.prober = new CompositeCharsetProber();
        this.prober = prober;
        this.key = key;
        this.iv = iv;
        this.salt = salt;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Arrays.hashCode hashes by content, matching the content comparison in equals.
        return Objects.hash(this.prober.stateMachine.model, Arrays.hashCode(this.key), Arrays.hashCode(this.iv), Arrays.hashCode(this.salt));
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CipherParams5)) {
            return false;
        }
        CipherParams5 other = (CipherParams5) obj;
        if (this.prober.stateMachine.model.equals(other.prober.stateMachine.model) && ByteUtil.areEqual(this.key, other.key) && ByteUtil.areEqual(this.iv, other.iv) && ByteUtil.areEqual(this.salt, other.salt)) {
            return true;
        }
        return false;
    }
}
