package payment.bank;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class IbanValidator2 {

    @Nullable
    public static Pattern pattern;

    /**
     * Moves the first four characters to the end and returns the remainder
     * of the resulting number modulo 97.
     */
    public static int mod97(@NonNull String checkIban) {
        String ibanMover = checkIban.substring(4) + checkIban.substring(0, 4);
        long ibanNumber = 0;

        char[] chars = ibanMover.toCharArray();

        // Letters give 10 to 35, so they shift by two digits, e.g. "A1" becomes 10*10+1 = 101.
        for (char c : chars) {
            int charValue = Character.getNumericValue(c);
            long multiplier = charValue > 9 ? 100L : 10L;
            ibanNumber = ibanNumber * multiplier + charValue;

            // Reducing past nine digits keeps the next step, at most times 100 plus 35, within a
            // long.
            if (ibanNumber > 999999999L) {
                ibanNumber = ibanNumber % 97L;
            }
        }

        return (int) (ibanNumber % 97L);
    }

    @NonNull
    public static Pattern getPattern() {
        if (pattern == null) {
            // 15 to 31 characters in total, which also guarantees the four mod97 moves.
            pattern = Pattern.compile("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,27}");
        }

        return pattern;
    }

    /**
     * Validates the IBAN according to the ISO 7064 (MOD 97, 10).
     *
     * @param iban the IBAN to validate.
     * @return {@code true} if the input IBAN is valid, otherwise {@code false}.
     */
    public static boolean isValid(@Nullable String iban) {
        if (TextUtils.isEmpty(iban)) {
            return false;
        }
        // Grouped or lowercase input still matches the pattern.
        final String checkIbanUpper = iban.replaceAll("\\s", "").toUpperCase();
        if (!getPattern().matcher(checkIbanUpper).matches()) {
            return false;
        }
        int modRes = mod97(checkIbanUpper);
        return modRes == 1;
    }
}
