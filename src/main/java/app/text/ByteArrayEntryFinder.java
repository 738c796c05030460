package app.text;

public class ByteArrayEntryFinder extends AbstractHmac {

	public ByteArrayEntryFinder(byte[] data) {
		super(ConstantTable.lookup(467, 3, 110), data);
	}

	@Override
	public CipherParams3 createParams(String algorithm) {
		// reading the field makes sure the registry class is initialised
		SecurityProvider provider = ProviderRegistry.current;
		return CipherUtil2.instance.getDefaultParams(algorithm);

	}

}
