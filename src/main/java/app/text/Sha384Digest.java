/*
 * A LongStateDigest configured with a 384 output length and its own eight fixed starting state
 * words.
 */
package app.text;

public class Sha384Digest extends LongStateDigest {
    @Override
    public Object clone() {
        // The copy's constructor has already reset it; copyTo then brings over this digest's
        // running state.
        Sha384Digest copy = new Sha384Digest();
        copyTo(copy);
        return copy;
    }

    @Override
    public void reset() {
        // The fixed words are written after super.reset, so they are the starting state of every
        // new or reset digest.
        super.reset();
        this.state[0] = -3766243637369397544L;
        this.state[1] = 7105036623409894663L;
        this.state[2] = -7973340178411365097L;
        this.state[3] = 1526699215303891257L;
        this.state[4] = 7436329637833083697L;
        this.state[5] = -8163818279084223215L;
        this.state[6] = -2662702644619276377L;
        this.state[7] = 5167115440072839076L;
    }

    public Sha384Digest() {
        // digestLength is set before reset so it is already in place when reset runs.
        this.digestLength = 384;
        reset();
    }
}
