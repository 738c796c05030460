/*
 * Builds a record from an integer code and byte data, can read the real code from the data, looks
 * up key bytes by name, and turns a list of suite names into a flag bitmask. The shorter
 * constructors all lead to the six-argument one, which sets the flag name and then calls
 * initialize. applyFlagNames needs initialized to be true first. Entries are loaded on the first
 * lookup.
 */
package nts;

import java.util.Vector;

public class ConnectionEnd extends BaseRecord2 {

    public static final String DEFAULT_ALIAS;


    public String label2 = "";
    public int index = -1;
    public Vector entries = null;
    public boolean initialized = false;
    /**
     * Starts as the inverse of IS_STANDARD_PLATFORM; the code-99 path can later set it true but
     * never false.
     */
    public boolean enabled = ! CipherConfig.IS_STANDARD_PLATFORM;
    public static final String KEY_STORE_TYPE;
    public static final String ENTRY_KEY;
    public static final String PROVIDER_NAME;

    public ConnectionEnd(int code, byte[] data, String store, String alias, byte[] cred) {
        this(code, data, store, alias, cred, "");
    }

    public ConnectionEnd(int code, byte[] data, String store, String alias, byte[] cred, String name) {
        this();
        initialized = false;
        // Code 99: the actual code is read from the supplied data
        if (code == 99) {
            // If loading throws, code stays 99, enabled keeps its default, and construction
            // continues.
            try {
                final PatternMatcher pm = new PatternMatcher();
                pm.load(data, store);
                code = pm.getIndex();
                if (pm.isGroup() && (pm.getSelection().isSecure() || pm.getSelection().hasLabel())) {
                    enabled = true;
                }
            }
            catch (Exception ex) {

            }
        }
        // setFlag runs before initialize, so initialize sees the name.
        setFlag(name, false);
        initialize(code, data, store, alias, cred);
    }

    public ConnectionEnd(int code, String alg, String alias, String resource) {
        this(code, ByteUtil.decodeBytes(alg), alias, resource, Newlines.EMPTY_BYTES);
    }

    public ConnectionEnd(byte [] alg) {
        this(9, alg, "", "", Newlines.EMPTY_BYTES);
    }


    public byte[] getResourceBytes(final String name) {
        byte[] result = Newlines.EMPTY_BYTES;
        // If loadEntries leaves entries null, the empty array is returned.
        if (entries == null) {
            loadEntries();
        }
        if (entries != null) {
            for (int j = 0; j < entries.size(); j++) {
                final KeyParams entry = (KeyParams) entries.elementAt(j);
                // The first match wins; a null name throws NullPointerException here.
                if (name.equals(entry.algorithm)) {
                    result =  entry.keyBytes;
                    break;
                }
            }
        }
        return result;
    }

    public void applyFlagNames(final String arg) {
        // Throws with code 202 until initialized is true.
        if (! initialized) {
            throw new CodedException2(null, 202, ThreeDsUtils.decodeText("", 1109, 58, 70));
        }
        final int[] val = Defaults.SUITE_FLAGS;
        final String[] suites = ByteUtil.splitOn(arg, "");
        int flags = 0;
        for (int j = 0; j < suites.length; j ++) {
            final String this_suite = suites[j].trim();
            for (int i = 0; i <  Defaults.SUITE_NAMES.length; i++) {
                // Names match case-insensitively and matched flags are OR-ed, so duplicates change
                // nothing and unknown names add nothing; flags 1 and 4 give 5.
                if (this_suite.equalsIgnoreCase(Defaults.SUITE_NAMES[i])) {
                    flags = flags | Defaults.SUITE_FLAGS[i];
                }
            }
        }
        // Gets 0 when no name matched.
        setFlags(flags);
    }
}
