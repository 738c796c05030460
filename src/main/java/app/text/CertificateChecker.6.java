package app.text;

@SuppressWarnings("all")
public class CertificateChecker extends BaseCodec {

	// Throws any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
		// Erasure removes the cast, so the original throwable propagates unchanged.
		throw (T) throwable;
	}
}
