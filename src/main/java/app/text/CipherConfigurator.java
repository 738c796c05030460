/*
 * Chooses and sets up a cipher object, then builds the encryptor or decryptor that the inherited
 * processor field holds. The lowercased cipher id selects either a CipherFactory or a
 * SymmetricCipherSpec. An options string may then supply an option value and a key size. IV, key
 * and size fields are copied onto the cipher afterwards. The inherited fields cipher, processor
 * and forEncryption are overwritten on each successful call.
 */
package app.text;

/**
 * Initializes all parameters needed to get the underlying cipher ready for work.
 */
public class CipherConfigurator
    extends AuthenticatedCipher
{
@Override
    public void init(String cipherId, byte[] iv, byte[] key,
        boolean forEncryption, int blockSize, int defaultKeySize, String aliases)
            throws ProcessingException {

        int keysize;
        // Lowercasing makes the id checks case-insensitive; the lowercased id goes to the
        // constructors, while the error message shows the caller's original spelling.
        String lowerId = cipherId.toLowerCase();
        
        if (lowerId.equals(
                ThreeDsUtils.decode("", 0, 7, 76))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 7, 6, 28))) {
            // Two decoded ids lead to a CipherFactory.
            cipher = new CipherFactory(lowerId, null);
        } else if (lowerId.equals(
                ThreeDsUtils.decode("", 13, 3, 11))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 16, 4, 15))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 20, 9, 47))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 29, 3, 16))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 32, 5, 83))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 37, 7, 116))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 44, 8, 71))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 52, 7, 25))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 59, 17, 124))
            || lowerId.equals(
                    ThreeDsUtils.decode("", 76, 7, 123))) {
            // The ten decoded ids in this branch lead to a SymmetricCipherSpec, built with a null
            // second argument.
            cipher = new SymmetricCipherSpec(lowerId,null);
        } else {
            // An unmatched id throws before cipher, processor or forEncryption are assigned.
            throw new ProcessingException(
                    ThreeDsUtils.decode("", 83, 39, 61)
                    + cipherId
                    + ThreeDsUtils.decode("", 122, 16, 65));
        }

        if (aliases.length() > 0) {
            String[] entries = aliases.split("");
            // Starting at 0 means keyBits is left unchanged unless an entry supplies a key size.
            keysize = 0;

            for (int index = 0; index < entries.length; index++) {
                String[] pair = entries[index].split("");

                // Entries that do not split into exactly two parts are skipped.
                if (pair.length == 2) {
                    StringBuffer keyb = new StringBuffer();
                    TextBuffer2 textb = new TextBuffer2();
                    String key1 = pair[0];
                    String keysizeName = "";

                    if (key1 == null) {
                        key1 = "";
                    }
                    keyb.setLength(0);
                    keyb.append(key1);
                    textb.setBytes(pair[1]);
                    String optionName = ThreeDsUtils.decode("", 138, 9, 108);

                    if (optionName == null) {
                        optionName = "";
                    }
                    String entryName = keyb.toString();
                    String unusedDefault = TextDefaults.DEFAULT_VALUE;
                    // Names compare case-insensitively, and the parsed integer goes to
                    // applyOption.
                    if (entryName.equalsIgnoreCase(optionName)) {
                        cipher.applyOption(textb.parseInt());
                    } else {
                        String testKey = ThreeDsUtils.decode("", 147, 12, 37);

                        if (testKey != null) {
                            keysizeName = testKey;
                        }
                        // If decode returned null, keysizeName stays empty.
                        if (keyb.toString().equalsIgnoreCase(keysizeName)) {
                            /* keysize is optional and needs testKey to identify it */
                            keysize = textb.parseInt();
                        }
                    }
                }
            }
        } else {
            keysize = 0;
        }
        
        cipher.setIv(iv);
        // An empty key leaves the cipher's key unset here.
        if (key.length > 0) {
            cipher.setKey(key);
        }
        // Values of zero or below keep the cipher's own settings; for example, blockSize 0 leaves
        // ivSize as it was.
        if (keysize > 0) {
            cipher.keyBits = keysize;
        }
        if (blockSize > 0) {
            cipher.ivSize = blockSize;
        }
        if (defaultKeySize > 0) {
            cipher.rounds = defaultKeySize;
        }
        this.forEncryption = forEncryption;
        // The processor is created last, so it is built after all the settings above are applied.
        if (forEncryption) {
            processor = cipher.createEncryptor();
        } else {
            processor = cipher.createDecryptor();
        }
    }

}
