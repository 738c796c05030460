package app.text;

public class StringConstants3 {

	// Decoded once when the class is initialized
	public static final String decodedText2 = StringDecoder.decode("", 20420, 16, 96);
}
