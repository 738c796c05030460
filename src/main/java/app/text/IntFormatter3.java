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

}
