package app.text;

import java.io.File;

public class IntFormatter3 {
	// Можно использовать вместо new File(base, child)
	public static String combinePaths(String base, String child) {
		if (base == null || base.length() == 0)
			return child;
		if (child == null || child.length() == 0)
			return base;
		if (child.startsWith("") || child.startsWith("")) {
			return child;
		} else {
			base = base.replaceAll("", "");
			child = child.replaceAll("", "");
			if (!base.endsWith(""))
				base = base + "";
			String path = base + child;
			path = path.replaceAll("", File.separator.replaceAll("", StringDecoder2.decode(
					"", 46, 4, 77)));
			return path;
		}
	}

	public static String decodeParts(int a, int b, int c) {
		return StringDecoder2.decode("", a, b, c);
	}

	/** Passes an empty string and the three integers to StringDecoder2.decode and returns its result. */
	public static String toKey(int parent, int story, int task) {
		return StringDecoder2.decode("",
				parent, story, task);
	}

    // Delegates to the string decoder with an empty input string.
    public static String formatInts(int first, int second, int third) {
        return StringDecoder2.decode("", first, second, third);
    }

    // Both helpers pass an empty string and the three ints on to StringDecoder2.join.
    public static String joinThreeInts(int a, int b, int c) {
        return StringDecoder2.join("",
                a, b, c);
    }

    public static String joinThreeIntsCopy(int a, int b, int c) {
        return StringDecoder2.join("", a, b, c);
    }

    public static String formatThreeInts(int i , int i1, int i2){
       return StringDecoder2.format( "",i , i1, i2);
    }
}
