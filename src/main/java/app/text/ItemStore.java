package app.text;

public class ItemStore extends CipherRegistry {
	public static final String TEXT = StringDecoder2.decode("",
			3232, 42, 41);
}
