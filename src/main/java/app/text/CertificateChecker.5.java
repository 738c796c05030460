package app.text;

public class CertificateChecker extends BaseCodec {

    public int activeCount = 0;

    // Refuses to release while anything is still active.
    public final void release() {
        synchronized (lock) {
            if (activeCount != 0) {
                throw new ChannelException(null, 143, StringDecoder2.decode("", 31, 29, 71));
            }
            rethrowPending();
        }
    }
}
