package app.text;

public class CertificateChecker extends BaseCodec {

	public static final String text2 = StringDecoder2.decode("", 0, 4, 98);
	
}
