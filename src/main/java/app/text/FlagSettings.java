/*
 * Holds a few settings and folds two of them into a bit mask.
 */
package app.text;

public class FlagSettings {
    public int flags = 0;
    public int macMode = 0;
    public boolean enabled = false;
    public boolean verified = false;
    public String label = IntFormatter2.formatText(5217, 64, 25);

    public FlagSettings() {}

    /**
     * flags 1 or 2 sets that same value as the low bits, other values set none; macMode 1 adds 4,
     * macMode 2 adds 8. Example: flags 2 with macMode 1 gives 6.
     */
    public int calculateFlags() {
        int result = 0;
        if (this.flags == 1) {
            result = 1;
        } else if (this.flags == 2) {
            result = 2;
        }
        
        if (this.macMode == 1) {
            result |= 4;
        } else if (this.macMode == 2) {
            result |= 8;
        }
        return result;
    }
}
