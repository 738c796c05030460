package app.text;

public class CertificateChecker extends BaseCodec {

    public int level = 4;

    public void setLevel(int level) {
        // Levels 20 and 23 are not accepted
        if (level == 20 || level == 23) {
            throw new ChannelException(null, 0x2be,
                StringDecoder2.decode(
                    "",
                    360, 61, 53)
            );
        } else {
            this.level = level;
        }
    }
}
