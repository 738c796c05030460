/*
 * Maps option bits onto java.util.regex flags: bit 1 selects DOTALL, otherwise bit 2 selects
 * MULTILINE, and bit 4 adds CASE_INSENSITIVE, before compiling.
 */
package app.text;

import java.util.regex.Pattern;

public class PatternCompiler {
    public Pattern pattern = null;
    public int flags = 0;

    public PatternCompiler(String pattern2, int options) {
        if ((options & 1) == 1) {
            this.flags = 32;
        } else if ((options & 2) == 2) {
            this.flags = 8;
        }
        if ((options & 4) == 4) {
            this.flags |= 2;
        }
        this.pattern = Pattern.compile(pattern2, this.flags);
    }
}
