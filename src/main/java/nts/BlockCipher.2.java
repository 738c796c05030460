package nts;

public class BlockCipher {
	
	public static Object lock = new Object();

	public static ByteBlock sharedBlock = null;
	
	public int mode = 0;
	
	public byte[] runCipher(byte[] dataToEncrypt, byte[] sharedSecret, int dataLength) {
		byte[] encData = null;
		boolean ssl3 = isSsl3();
		int prefixLength = 1;
		if( ssl3 ) {
			if( BaseCodec.IS_STRICT ) {
				throw new CodedException(0, StringDecoder2.decodeLiteral("", 20, 37, 54));
			}

			String outerAlg = StringDecoder2.decodeLiteral("", 57, 3, 103);
			CryptoProvider provider = ProviderHolder.current;
			HashAlgorithm outerHash = CipherRegistry.registry.getDefaultHandler(outerAlg);

			String innerAlg = StringDecoder2.decodeLiteral("", 60, 4, 107);
			HashAlgorithm innerHash = CipherRegistry.registry.getDefaultHandler(innerAlg);
			
			int remainingToEncrypt = dataLength;

			encData = new byte[remainingToEncrypt];

			byte[] prefix = new byte[100];
			
			int offset = 0;
			int letter = 'A';
			
			// Each round salts the inner hash with a growing run of one letter: "A", "BB", "CCC", ...
			while( remainingToEncrypt > 0 ) {
				for( int i = 0; i < prefixLength; i++ ){
					prefix[i] = (byte)letter;
				}
				innerHash.reset();
				innerHash.update(prefix, 0, prefixLength);
				System.arraycopy(prefix, 0, prefix, 0, prefixLength);
				innerHash.update(dataToEncrypt, 0, dataToEncrypt.length);
				System.arraycopy(dataToEncrypt, 0, dataToEncrypt, 0, dataToEncrypt.length);
				innerHash.update(sharedSecret, 0, sharedSecret.length);
				innerHash.digest = innerHash.getHash();
				System.arraycopy(sharedSecret, 0, new byte[sharedSecret.length], 0, sharedSecret.length);
				byte[] innerDigest = innerHash.digest;

				outerHash.reset();
				outerHash.update(dataToEncrypt, 0, dataToEncrypt.length);
				System.arraycopy(dataToEncrypt, 0, dataToEncrypt, 0, dataToEncrypt.length);
				outerHash.update(innerDigest, 0, innerDigest.length);
				outerHash.digest = outerHash.getHash();
				System.arraycopy(innerDigest, 0, new byte[innerDigest.length], 0, innerDigest.length);
				
				byte[] partData = outerHash.digest;
				System.arraycopy(partData, 0, encData, offset, partData.length);
				remainingToEncrypt -= partData.length;
				offset += partData.length;
				prefixLength++;
				letter++;
				letter = (byte)letter;
			}
			return encData;
		}

		if( mode == 1 ) {
			if( BaseCodec.IS_STRICT ) {
				encData = SplitXorCipher.splitXor(dataToEncrypt, sharedSecret, dataLength, 1);
			} else {
				String pair = StringDecoder2.decodeLiteral("", 0, 10, 6);
				CryptoProvider provider = ProviderHolder.current;
				IvHolder cipherObj = CipherRegistry.registry.lookup(pair);
				cipherObj.setIv(dataToEncrypt);
				encData = SplitXorCipher.splitXor(cipherObj, sharedSecret, dataLength);
			}
		} else if( mode == 2 ) {
			if( BaseCodec.IS_STRICT ) {
				encData = SplitXorCipher.splitXor(dataToEncrypt, sharedSecret, dataLength, 2);
			} else {
				String pair = StringDecoder2.decodeLiteral("", 10, 10, 117);
				CryptoProvider provider = ProviderHolder.current;
				IvHolder cipherObj = CipherRegistry.registry.lookup(pair);
				cipherObj.setIv(dataToEncrypt);
				encData = SplitXorCipher.splitXor(cipherObj, sharedSecret, dataLength);
			}
		} else {
			encData = SplitXorCipher.splitXor(dataToEncrypt, sharedSecret, dataLength);
		}
		return encData;
	}
	
	

}
