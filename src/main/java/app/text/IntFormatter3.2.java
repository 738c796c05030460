package app.text;

public class IntFormatter3 {

	/** Passes an empty string and the three integers to StringDecoder2.decode and returns its result. */
	public static String toKey(int parent, int story, int task) {
		return StringDecoder2.decode("",
				parent, story, task);
	}
}
