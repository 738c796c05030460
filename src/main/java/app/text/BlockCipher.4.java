package app.text;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class BlockCipher {
    public byte[] verifyData;
    public boolean isClient = true;
    public short cipherSuite;
    public boolean extendedFlag = false;
    public byte[] macKey;
    public ByteBlock publicKeyParams;
    public int keyBlockLength;
    public boolean parametersCached = false;
    public ConnectionEnd certificateInfo;
    public ConnectionEnd peerCertificate = null;
    public short algorithmId;
    public byte[] clientWriteKey;
    public byte[] clientWriteMac;
    public int mode = 0;

    public static ByteBlock cachedBlock;
    public int clientSeqNum;

    public static boolean rsaPaddingType;
    public static Object lock = new Object();

 public byte[] buildPaddedBlock(byte[] input, boolean isSender) {
  byte[] digest = hashInput(input);
  ByteBuffer2 buffer = new ByteBuffer2(256);

  // 64 bytes of 0x20 padding precede the context label
  for (int i = 0; i < 64; i++) {
   buffer.append((byte) 0x20);
  }

  if (isClient) {
   if (isSender) {
    buffer.append(CipherUtil.CLIENT_LABEL);
   } else {
    buffer.append(CipherUtil.SERVER_LABEL);
   }
  } else {
   if (isSender) {
    buffer.append(CipherUtil.SERVER_LABEL);
   } else {
    buffer.append(CipherUtil.CLIENT_LABEL);
   }
  }

  buffer.append((byte) 0x00);
  buffer.append(digest);

  int scheme = isSender ? clientSeqNum : keyBlockLength;

  if (scheme == 0x807 || scheme == 0x808 ||
      (PerformanceTestSuite.USE_RSA_SIGNATURE && isRsaPssScheme(scheme))) {
   return buffer.toBytes();
  }

  String algorithmName = CipherUtil.messageFor(scheme);
  CipherContext ctx = CipherUtil2.defaultContext;
  BaseHandler handler = CipherRegistry.registry.getHandler(algorithmName);
  return handler.apply(buffer.toBytes());
 }



 public final ByteBlock extractPrivateKeyParams(ConnectionEnd connectionEnd) {
  if (connectionEnd == null) {
   throw new ChannelException(null, 278, StringDecoder2.decodeText(
       "", 204, 44, 12));
  }

  ByteBlock block = new ByteBlock();
  RSAPrivateKey rsaKey = (RSAPrivateKey) connectionEnd.getPrivateKey();

  block.modulus = unsignedBytes(rsaKey.getModulus());
  block.privateExponent = unsignedBytes(rsaKey.getPrivateExponent());

  if (rsaKey instanceof RSAPrivateCrtKey) {
   RSAPrivateCrtKey crt = (RSAPrivateCrtKey) rsaKey;
   block.publicExponent = unsignedBytes(crt.getPublicExponent());
   block.primeP = unsignedBytes(crt.getPrimeP());
   block.primeQ = unsignedBytes(crt.getPrimeQ());
   block.primeExponentP = unsignedBytes(crt.getPrimeExponentP());
   block.primeExponentQ = unsignedBytes(crt.getPrimeExponentQ());
   block.crtCoefficient = unsignedBytes(crt.getCrtCoefficient());
  }

  return block;
 }

    public byte[] labelFor(boolean isSender) {
        if (isSender) {
            if (isSsl3()) {
                return isClient ? CipherUtil.CLIENT_WRITE_LABEL : CipherUtil.SERVER_WRITE_LABEL;
            }
            return isClient ? CipherUtil.CLIENT_READ_LABEL : CipherUtil.SERVER_READ_LABEL;
        } else {
            if (isSsl3()) {
                return isClient ? CipherUtil.SERVER_WRITE_LABEL : CipherUtil.CLIENT_WRITE_LABEL;
            }
            return isClient ? CipherUtil.SERVER_READ_LABEL : CipherUtil.CLIENT_READ_LABEL;
        }
    }

    public void copyFrom(BlockCipher other) {
        this.verifyData = other.verifyData;
        this.cipherSuite = other.cipherSuite;
        this.extendedFlag = other.extendedFlag;
        this.macKey = other.macKey;
        this.publicKeyParams = other.publicKeyParams;
        this.parametersCached = other.parametersCached;
        this.certificateInfo = other.certificateInfo;
        this.peerCertificate = other.peerCertificate;
        this.algorithmId = other.algorithmId;
        this.clientWriteKey = other.clientWriteKey;
        this.clientWriteMac = other.clientWriteMac;
        this.mode = other.mode;
    }

public final ByteBlock extractPublicKeyParams(ConnectionEnd connectionEnd) {
 if (connectionEnd == null || connectionEnd.getAlgorithmType() != 1) {
  throw new ChannelException(null, 278, StringDecoder2.decodeText(
      "", 248, 27, 115));
 }

 if (parametersCached) {
  return publicKeyParams;
 }

 RSAPublicKey rsaKey = (RSAPublicKey) connectionEnd.getPublicKey();
 ByteBlock block = new ByteBlock();

 if (rsaKey != null) {
  block.modulus = unsignedBytes(rsaKey.getModulus());
  block.publicExponent = unsignedBytes(rsaKey.getPublicExponent());
 }

 return block;
}

    public byte[] derive(byte[] secret, byte[] label, byte[] seed, int length) {
        byte[] combined;
        if (label.length > 0) {
            combined = CipherUtil.concat(label, seed);
        } else {
            combined = seed;
        }
        return expandKey(secret, combined, length);
    }

}
