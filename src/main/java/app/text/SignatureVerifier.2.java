/*
 * Maps an input string to one of five shared byte-array constants by comparing its upper-cased
 * form against decoded strings, and throws ProcessingException when none match.
 */
package app.text;

public class SignatureVerifier extends TreeNode {

    /**
     * resolveBytes returns these arrays by reference, so every caller gets the same instance.
     */
    public static final byte[] EMPTY_BYTES = {};
    public static final byte[] EMPTY_BYTES_2 = {};
    public static final byte[] EMPTY_BYTES_3 = {};
    public static final byte[] EMPTY_BYTES_4 = {};
    public static final byte[] EMPTY_BYTES_5 = {};

    public final byte[] resolveBytes(String input) throws ProcessingException {
        // Later comparisons see the upper-cased form of the input.
        if (!ByteUtil.isUpperCase(input))  input = input.toUpperCase();
        if (input == null || input.equals(StringDecoder.decode("", 557, 4, 67))) return EMPTY_BYTES;
        if (input.equals(StringDecoder.decode("", 561, 6, 14))) return EMPTY_BYTES_2;
        if (input.equals(StringDecoder.decode("", 567, 6, 111))) return EMPTY_BYTES_3;
        if (input.equals(StringDecoder.decode("", 573, 6, 29))) return EMPTY_BYTES_4;
        if (input.equals(StringDecoder.decode("", 579, 6, 12))) return EMPTY_BYTES_5;
        // Reached only when the input equals none of the five decoded strings.
        throw new ProcessingException(StringDecoder.decode("", 585, 17, 109));
    }
}
