/*
 * Keeps codec state (a mode, a bitsLeft override, a counter, a ready state, a byte buffer and a
 * Coder) and turns external codes 0 to 9 into internal codes, throwing for any other code; mapCode
 * clears the counter first.
 */
package nts;

public class CipherEngine extends BaseCodec {

    public ByteBuilder buffer = new ByteBuilder();

    public int mode, bitsLeft;
    public Coder cipherHolder;

    public int counter;
    public int readyState;

    public boolean isReady() {
        return readyState == 2;
    }

    public final boolean isTerminalMode() {
        return mode == 6 || mode == 11 || mode == 12;
    }

    public final void resetCounter() {
        counter = 0;
    }

    // Falls back to the base mode when no explicit value is set.
    public int currentMode() {
        // For example, bitsLeft 0 returns baseMode(), while bitsLeft 4 returns 4.
        return (bitsLeft == 0) ? baseMode() : bitsLeft;
    }

    // Resets the counter and translates an external code into an internal one.
    public final int mapCode(int code) {
        // The reset runs before the switch, so the counter is cleared even when the code is
        // rejected.
        resetCounter();
        switch (code) {
            case 0:
                return 1;
            case 1:
                return 2;
            // Codes 2 and 5 share result 3, codes 3 and 7 share result 4, and code 6 maps to 0.
            case 2:
            case 5:
                return 3;
            case 3:
            case 7:
                return 4;
            case 4:
                return 5;
            case 6:
                return 0;
            case 8:
                return 6;
            case 9:
                return 7;
            default:
                // Any code outside 0 to 9 ends here with ChannelException code 101.
                throw new ChannelException(null, 101, StringDecoder.decode("", 1493, 19, 114));
        }
    }

}
