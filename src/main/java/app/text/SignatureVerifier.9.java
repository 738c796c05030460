package app.text;
import java.security.PublicKey;
import java.security.Signature;

public class SignatureVerifier extends TreeNode {
	public Signature signature;
	public PublicKey publicKey;
	public String algorithm;

	public boolean verifySignature(byte bytes[], String string, byte sig[], boolean presigned) throws CodecException {
		try {
			if (signature == null) {
				signature = Signature.getInstance(StringDecoder2.decode("", 489, 8, 79) + algorithm,
						StringDecoder2.decode("", 497, 6, 94));
			}
			signature.initVerify(publicKey);
			if (algorithm.equals(StringDecoder2.decode("", 503, 3, 53))) {
				if (presigned) {
					throw new CodecException(StringDecoder2.decode("", 506, 43, 92));
				}
				signature.update(resolveBytes(string));
			}
			// for some algorithms a non-empty signature is converted before verification
			byte sigBytes[] = (algorithm.equals(StringDecoder2.decode("", 549, 5, 119))
					|| algorithm.equals(StringDecoder2.decode("", 554, 3, 111))) && !CipherUtil2.isEmpty(sig, new ByteArrayPair()) ? EcKey.convert(sig)
					: sig;
			signature.update(bytes);
			return signature.verify(CipherUtil2.normalize(sigBytes));
		} catch (Exception e) {
			throw new CodecException(e.getMessage());
		}
	}
}
