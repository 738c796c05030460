package app.text;

public class IntFormatter2 {

	public static String formatInts2(int i, int i1, int i2) {
		return StringDecoder2.format("",
				i, i1, i2);
	}
}
