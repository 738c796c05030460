package app.text;

// Upper-cases the name and maps a few known values to fixed replacements.
public class SignatureVerifier extends TreeNode {
    public static String normalizeName(String name) {
        String upperCase = name.toUpperCase();
        if (upperCase.equals(StringDecoder.decode("", 665, 4, 18))) {
            return StringDecoder.decode("", 669, 5, 94);
        } else if (upperCase.equals(StringDecoder.decode("", 674, 6, 19))) {
            return StringDecoder.decode("", 680, 7, 109);
        } else if (upperCase.equals(StringDecoder.decode("", 687, 6, 76))) {
            return StringDecoder.decode("", 693, 7, 91);
        } else if (upperCase.equals(StringDecoder.decode("", 700, 6, 36))) {
            return StringDecoder.decode("", 706, 7, 62);
        } else if (upperCase.equals(StringDecoder.decode("", 713, 6, 102))) {
            return StringDecoder.decode("", 719, 7, 36);
        } else {
            return upperCase;
        }
    }
}
