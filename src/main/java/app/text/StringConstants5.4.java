package app.text;

/**
 * String constants resolved through {@link StringDecoder2} at class load.
 */
public final class StringConstants5 {

    public static final String DECRYPTED_TEXT = StringDecoder2.decode(
        "", 5545, 1498, 72
    );
}
