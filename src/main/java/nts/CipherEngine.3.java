package nts;

public class CipherEngine extends BaseCodec {

    public int mode;
    public boolean active;

    // Mode 11 has its own message, shown only while active
    public final String getStatusMessage() {
        return isFinished()
                ? StringDecoder2.decode("", 1595, 7, 82)
                : (mode == 11 && active
                    ? StringDecoder2.decode("", 1602, 17, 60)
                    : "");
    }
}
