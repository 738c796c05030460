/*
 * Resolves names to hash handlers and byte consumers, accepting only names held in its public
 * lists. getHandler lowercases the name and returns a DigestHasher when queue holds it; otherwise
 * it throws ProcessingException, with one of two messages. getDefaultHandler just delegates to
 * getHandler.
 */
package app.text;

import java.util.List;
import java.util.Vector;

public class ItemStore extends CipherRegistry {
	public static final String TEXT = StringDecoder2.decode("",
			3232, 42, 41);

    /**
     * Names accepted by getHandler; entries must be stored lowercase, since lookups use the
     * lowercased input.
     */
    public List queue = new Vector<>();
    public List aliases = new Vector<>();

    @Override
    public HashAlgorithm getHandler(String s) {
        try {
            String lowered = s.toLowerCase();
            // With s = "ABC", a match needs "abc" in queue.
            if (queue.contains(lowered)) {
                return new DigestHasher(lowered, text);
            }
            // Two specific names get their own error message, distinct from the general one below.
            if (lowered.equals(ThreeDsUtils.decodeString("", 3495, 3, 35)) ||
                lowered.equals(ThreeDsUtils.decodeString("", 3498, 3, 112))) {
                throw new ProcessingException(ThreeDsUtils.decodeString("", 3501, 16, 28) + s + ThreeDsUtils.decodeString("", 3517, 43, 62));
            }
            throw new ProcessingException(ThreeDsUtils.decodeString("", 3560, 34, 116) + s + ThreeDsUtils.decodeString("", 3594, 16, 101));
        } catch (Throwable undeclared$) {
            // rethrows the original exception unchanged, checked or not
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public HashAlgorithm getDefaultHandler(String s) {
        return getHandler(s);
    }

    public List entries=new Vector();
    /**
     * Names accepted by getResource, compared against the lowercased and alias-mapped name.
     */
    public List history=new Vector();

    @Override

    public ByteConsumer getResource(String name)
            throws ProcessingException {
        String lower = name.toLowerCase();
        // one name is accepted as an alias and mapped to its canonical form
        if (lower.equals(ThreeDsUtils.decodeText("", 3666, 3, 96))) {
            lower = ThreeDsUtils.decodeText("", 3669, 7, 7);
        }
        // Checked after alias mapping, so history must contain the canonical name, not the alias.
        if (!this.history.contains(lower)) {
            throw new ProcessingException(ThreeDsUtils.decodeText("", 3676, 43, 13) + name + ThreeDsUtils.decodeText("", 3719, 16, 64));
        }
        return new SecureRandomSource2(lower);
    }
}
