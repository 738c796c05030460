/*
 * Nine static methods with identical bodies, each handing its three ints unchanged to
 * ThreeDsUtils.decodeString with the same fixed first argument.
 */
package app.text;

//
// Static wrappers around ThreeDsUtils.decodeString.
//
public class TextDecoder {
	
	/**
	 * No checks here; offset, length and seed are passed through as given, so any range errors
	 * come from decodeString.
	 */
	public static String decodeText1(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	/**
	 * Same call as decodeText1; the methods differ only in name.
	 */
	public static String decodeText2(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	public static String decodeText3(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	public static String decodeText4(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	public static String decodeText5(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	public static String decodeText6(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	public static String decodeText7(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	public static String decodeText8(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
	public static String decodeText9(int offset, int length, int seed) {
		return  ThreeDsUtils.decodeString("", offset, length,  seed);
	}
}
