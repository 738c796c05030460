package app.text;

@SuppressWarnings("all")
public class CertificateChecker extends BaseCodec {

	public static final String text2 = StringDecoder2.decode("", 0, 4, 98);
	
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

	// Throws any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
		// Erasure removes the cast, so the original throwable propagates unchanged.
		throw (T) throwable;
	}
}
