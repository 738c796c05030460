package app.text;

import java.util.Hashtable;

public class StringConstants3 {

    public static final String DECODED_TEXT = StringDecoder2.decode("",
            20170, 15, 94);

    // Decoded once, when the class is initialised.
    public static final String lookupText = StringDecoder2.decode("",
            20185, 14, 48);

    public static final String decodedText4 = StringDecoder2.decode("",
            20199, 16, 126);

    // Decoded once when the class is loaded
    public static final String decodedText3 = StringDecoder2.decode("",
            20215, 22, 67);

    // Obtained through the decoder when the class is initialized
    public static final String label = EncryptedKeyEditTabDetails.decode("", 20237, 23, 2);

    public static final String DISPLAY_TEXT = ThreeDsUtils.decode("", 20260, 23, 96);

    public static final String textConstant = StringDecoder2.decode("",20283,18,78);

    // Decoded once when the class is initialized
    public static final String decodedText = StringDecoder2.decode("", 0x4f4d, 0x1c, 0x5e);

    public static final String TEXT = StringDecoder2.decode("",
        20329, 18, 109);

    public static final String decodedValue = ThreeDsUtils.decode("", 20347, 20, 30);

    // Decoded once when the class is initialised.
    public static final String constantText = StringDecoder2.decode("",
            20367, 21, 28);

    // Decoded once when the class is loaded.
    public static final String message = ThreeDsUtils.decode("",
            20388, 13, 91);

  // Decoded once when the class is initialised
  public static final String decodedString = StringDecoder.decode("",
      20401, 19, 101);

	// Decoded once when the class is initialized
	public static final String decodedText2 = StringDecoder.decode("", 20420, 16, 96);

  // Decoded from an obfuscated literal when the class is loaded.
  public final static String DEFAULT_VALUE =
      StringDecoder2
      .decode("",
      0x4fed, 0x18, 0x1f);
  public ByteStore owner = null;
  public BlobCache listener = null;
  public Hashtable entries2 = new Hashtable();
}
