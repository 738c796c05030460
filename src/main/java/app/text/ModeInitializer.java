/*
 * Picks one of two cipher spec types by matching the mode name against fixed names. It then
 * applies the options, IV, key and size overrides, and stores either an encryptor or a decryptor
 * in cipher. The spec has to exist before anything is applied to it, so an unknown name throws
 * before any field changes.
 */
package app.text;

public class ModeInitializer extends AuthenticatedCipher {

	/**
	* Selects the cipher spec for the given mode name, applies the key, IV
	* and "name=value" options, and creates the encryptor or decryptor.
	*
	* @throws ProcessingException if the mode name is not recognised.
	*/
	public void init(String mode, byte[] iv,
					 byte[] key, boolean forEncryption,
					 int IVlen, int rounds,
					 String params) throws ProcessingException {
		int tweakcount = 0;
		// Lower-casing makes the mode match case-insensitive.
		String name = mode.toLowerCase();

		if (name.equals(CryptoSupport.decodeString("", 0, 3, 5)) ||
				name.equals(CryptoSupport.decodeString("", 3, 4, 83)) ||
				name.equals(CryptoSupport.decodeString("", 7, 9, 87))){
			spec = new SymmetricCipherSpec(name, CryptoSupport.decodeString("", 16, 6, 20));
		} else if (name.equals(CryptoSupport.decodeString("", 22, 7, 81)) ||
				name.equals(CryptoSupport.decodeString("", 29, 6, 37)) ||
				name.equals(CryptoSupport.decodeString("", 35, 7, 123))){
			spec = new CipherFactory(name, CryptoSupport.decodeString("", 42, 6, 88));
		} else
			throw new ProcessingException(CryptoSupport.decodeString("", 48, 39, 122) + mode + CryptoSupport.decodeString("", 87, 16, 21));

		if(params.length() > 0) {
			String[] vals = params.split("");
			for(int i=0; i<vals.length; i++) {
				String[] v = vals[i].split("");
				// Only entries that split into exactly two parts count as name and value. Names
				// are matched case-insensitively. One name goes to spec.setParam, another sets
				// tweakcount, and any other name is ignored.
				if(v.length == 2) {
					StringBuffer szTmp =new StringBuffer();
					TextBuffer2 value = new TextBuffer2();
					String szToken = v[0];
					if(szToken==null){
						szToken="";
					}
					szTmp.setLength(0);
					szTmp.append(szToken);
					value.set(v[1]);

					String strConv = CryptoSupport.decodeString("", 103, 9, 52);
					if(strConv==null){
						strConv="";
					}
					if(szTmp.toString().equalsIgnoreCase(strConv)){
						spec.setParam(value.parseInt());
					}else{
						strConv = CryptoSupport.decodeString("", 112, 12, 111);
						if(strConv==null){
							strConv="";
						}
						if(szTmp.toString().equalsIgnoreCase(strConv)){
							tweakcount = value.parseInt();
						}
					}
				}
			}
		}
		spec.setIv(iv);

		// An empty key leaves the spec's key as it was. Likewise, a zero or negative tweakcount,
		// IVlen or rounds leaves that setting unchanged.
		if(key.length > 0){
			spec.setKey(key);
		}
		// This is applied after setKey, so the value here is the one in place when the transform
		// is created.
		if(tweakcount > 0){
			spec.keyBits = tweakcount;
		}

		if(IVlen > 0){
			spec.ivSize = IVlen;
		}

		if(rounds > 0){
			spec.rounds = rounds;
		}

		// The stored flag records which of the two transforms cipher now holds.
		this.forEncryption = forEncryption;
		if (forEncryption)
		{
			cipher = spec.createEncryptor();
		}
		else
		{
			cipher = spec.createDecryptor();
		}
	}

}
