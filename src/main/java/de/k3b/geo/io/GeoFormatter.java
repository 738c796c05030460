package de.k3b.geo.io;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class GeoFormatter {
	/**
	 * English symbols make '.' the decimal separator whatever the device locale, and output keeps
	 * at most 7 fraction digits.
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("#.#######", new DecimalFormatSymbols(Locale.ENGLISH));

	private GeoFormatter() {
	
	}	
	
	/** Parses a coordinate with an optional n/e/s/w prefix; s and w give a negative value. Empty text gives Double.MAX_VALUE. */
	public static double parseCoordinate(String text) throws ParseException {
		if (text == null || text.length() < 1) return Double.MAX_VALUE;
		int firstChar = text.charAt(0);
		boolean negate = false;

		// Only the first character is tested as a prefix. It is dropped before parsing, so "s12.5"
		// gives -12.5 and "E8" gives 8.
		if ("nNeEsSwW".indexOf(firstChar) >= 0) {
			text = text.substring(1);
			negate = ("sSwW").indexOf(firstChar) >= 0;
		}
		double result = decimalFormat.parse(text).doubleValue();
		if (negate) {
			result = -result;
		}
		return result;
	}

    /** Level 0 ... 63, or -1 for empty, out of range or arbitrary text */
	public static int parseLevel(String text) {
		int uncertainty = -1;
		if (text != null) {				
			try {
				uncertainty = Integer.parseInt(text);
				// Values of 64 and above are rejected just like negatives.
				if ((uncertainty < 0) || (uncertainty >= 64)) uncertainty = -1;																
			} catch (Exception e)
			{ // arbitrary text
			}
		}
		return uncertainty;									
	}
			
}
