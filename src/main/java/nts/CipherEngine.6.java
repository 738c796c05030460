/*
 * Builds a text report from this engine's public fields, choosing which fields to format by mode
 * and throwing CodedException2 for rejected configurations.
 */
package nts;

public class CipherEngine extends CipherConfig {

    public int subtype;
    public int level = 0;
    public int extraD;
    public int extraA,
            extraB;
    public int mode2;
    public long position;
    public int mode;
    public TextBuffer2 decryptInput = new TextBuffer2();

    /**
     * Returns a new buffer on each call; any mode other than 7, 12 or 11 yields it empty.
     */
    public final TextBuffer2 buildReport() {
        TextBuffer2 b = new TextBuffer2();
        if (mode == 7) {
            if (CipherConfig.IS_STRICT) {
                throw new CodedException2(0, StringPool.get("", 517, 44, 47));
            }
            // Level 0 only validates and appends nothing: with currentMode() above 2048, an extraD
            // of 0, 3 or 4 throws.
            if (level == 0) {
                if (currentMode() > 2048) {
                    if (extraD == 0 || extraD == 3 || extraD == 4) {
                        throw new CodedException2(null, 119, StringPool.get("", 561, 20, 9));
                    }
                }

            } else {
                b.append(TextBuffer2.format(StringPool.get("", 581, 13, 97), new Object[]{Integer.valueOf(extraB)}));
                // Level 1 adds extraA after extraB; any other nonzero level reports extraB alone.
                if (level == 1) {
                    b.append(TextBuffer2.format(StringPool.get("", 594, 17, 120), new Object[]{Integer.valueOf(extraA)}));
                }
            }
        } else if (mode == 12) {
            if (CipherConfig.IS_STRICT) {
                throw new CodedException2(0, StringPool.get("", 611, 48, 35));
            }

            // A rejected subtype throws after mode2 is appended, so the caller receives no buffer.
            b.append(TextBuffer2.format(StringPool.get("", 659, 20, 98), new Object[]{Integer.valueOf(mode2)}));
            // only these subtype widths are accepted
            if (subtype == 8 || subtype == 12 || subtype == 20) {
                b.append(TextBuffer2.format(StringPool.get("", 721, 15, 53), new Object[]{Integer.valueOf(subtype)}));
            } else {
                throw new CodedException2(null, 130, StringPool.get("", 679, 42, 55));
            }

        } else if (mode == 11) {
            // Mode 11 has no strict check and reports position alone.
            b.append(TextBuffer2.format(StringPool.get("", 736, 26, 30), new Object[]{Long.valueOf(position)}));
        }
        return b;
    }
}
