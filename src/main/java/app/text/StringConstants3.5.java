package app.text;

public class StringConstants3 {

    // Obtained through the decoder when the class is initialized
    public static final String label = EncryptedKeyEditTabDetails.decode("", 20237, 23, 2);

}
