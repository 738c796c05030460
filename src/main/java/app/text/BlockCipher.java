package app.text;

public class BlockCipher {

    public static Object lock = new Object();

// Object variables

    public short algorithmId;

    public ConnectionEnd certificateInfo;

    public boolean isClient = true;


    public byte[] process(byte[] certBytes) {
        try {
            ConnectionEnd certInfo = certificateInfo;
            if (certInfo.getMode() != 1)
                throw new ChannelException(null, 278,
                        StringTable.decode("",
                        104, 58, 111));

            ByteBlock sp;
            if (isWeakKey())
                sp = getSharedParams();
            else
                sp = extractPrivateKeyParams(certInfo);

            ProviderConfig config = ProviderDefaults.CONFIG;
            String unknownName = StringTable.decode("",
                    1123, 7, 27);
            if (!(sp instanceof ByteBlock)) {
                String objName = (Object) sp instanceof ByteTables
                        ? StringTable.decode("",
                        1133, 3, 73) : unknownName;
                throw new CodecException(StringTable.decode("",
                        1136, 11, 87) +
                        objName +
                        StringTable.decode("",
                        1147, 51, 53));
            }

            String engineName = StringTable.decode("",
                    1130, 3, 81);
            CodecEngine engine = CipherRegistry.REGISTRY.get(engineName);
            byte[] result;
            if (engine instanceof SignatureVerifier) {
                SignatureVerifier codec = (SignatureVerifier) engine;
                codec.run(sp);
                result = codec.wrapKey(certBytes, false,
                        null, null, null);
            } else {
                RsaPrivateCrtKey key
                        = (RsaPrivateCrtKey) engine;
                key.loadBuffers(sp);
                result = key.padBlock(certBytes, false,
                        null, null, null);
            }

            return stripLeadingZero(result);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
}
