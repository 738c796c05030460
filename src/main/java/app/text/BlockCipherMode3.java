/*
 * Checks the text in input against decoded marker strings and throws CodedException2 with code 101
 * when it fails. The text is lowercased first; it passes if it starts with the first marker and
 * contains any of the seven following markers, or else if it equals one of three exact decoded
 * values.
 */
package app.text;
import java.util.Locale;

public class BlockCipherMode3 extends CipherConfig {

  public TextBuffer2 input = new TextBuffer2();

  public final void validate() {
    StringBuffer sb = new StringBuffer();
    String fabValType = input.content.toString();

    // A missing value counts as empty text
    if (fabValType == null) {
      fabValType = "";
    }

    sb.setLength(0);
    sb.append(fabValType);
    // The empty-language Locale is the root locale, so lowercasing gives the same result whatever
    // the device's default locale is.
    fabValType = sb.toString().toLowerCase(new Locale(""));

    // A missing value counts as empty text
    if (fabValType == null) {
      fabValType = "";
    }

    sb.setLength(0);
    sb.append(fabValType);
    if (sb.indexOf(ThreeDsUtils.decode("", 1512, 4, 7)) != 0 ||
        sb.indexOf(ThreeDsUtils.decode("", 1516, 9, 43)) < 0 &&
        sb.indexOf(ThreeDsUtils.decode("", 1525, 4, 80)) < 0 &&
        sb.indexOf(ThreeDsUtils.decode("", 1529, 3, 20)) < 0 &&
        sb.indexOf(ThreeDsUtils.decode("", 1532, 6, 15)) < 0 &&
        sb.indexOf(ThreeDsUtils.decode("", 1538, 6, 50)) < 0 &&
        sb.indexOf(ThreeDsUtils.decode("", 1544, 6, 11)) < 0 &&
        sb.indexOf(ThreeDsUtils.decode("", 1550, 6, 15)) < 0) {
      // Only the exact accepted values may pass; each missing one compares as empty text
      String expected = ThreeDsUtils.decode("", 1556, 4, 102);
      if (!sb.toString().equals(expected == null ? "" : expected)) {
        expected = ThreeDsUtils.decode("", 1560, 3, 66);
        if (!sb.toString().equals(expected == null ? "" : expected)) {
          expected = ThreeDsUtils.decode("", 1563, 3, 26);
          if (!sb.toString().equals(expected == null ? "" : expected)) {
            // Reached only when neither the marker test nor any exact match succeeded.
            throw new CodedException2(null, 101, ThreeDsUtils.decode("", 1566, 29, 49));
          }
        }
      }
    }
  }

}
