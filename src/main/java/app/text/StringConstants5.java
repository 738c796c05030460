package app.text;

public final class StringConstants5 {
	public static final String VALUE = Str.decode("",
92,10,52);
}
