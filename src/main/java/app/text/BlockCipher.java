/*
 * Holds per-connection handshake state and runs the private-key and public-key operations that use
 * it. process and transformData sign or decrypt bytes with the local certificate's key: RSA or DSA
 * key objects from a ConnectionEnd are copied into ByteBlock or ByteTables parameter holders,
 * which are then handed to registry engines or CipherUtil2. verifySignature does the reverse with
 * the peer's public key, choosing the key type from the certificate's type code. buildPaddedBlock
 * assembles the content that is signed or verified, and labelFor picks direction labels; both
 * depend on isClient. Fields such as mode, algorithmId and clientSeqNum must be set before these
 * methods run (updateKeyBits sets mode), and copyFrom carries most of that state to another
 * instance.
 */
package app.text;

import java.io.ByteArrayInputStream;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.math.BigInteger;
import java.security.interfaces.DSAPublicKey;

/**
 * Facade for cipher operations.
 */
public class BlockCipher {

    public static Object lock = new Object();

// Object variables

    public short algorithmId;

    /**
     * Local end whose private key process and transformData use; isWeakKey treats a null value as
     * true.
     */
    public ConnectionEnd certificateInfo;

    /**
     * Decides which of the client and server labels buildPaddedBlock and labelFor return; the
     * constant pairs are swapped when this is false.
     */
    public boolean isClient = true;


    /**
     * Requires the local end to report mode 1, otherwise throws ChannelException 278. The key
     * parameters then go to the engine registered under a fixed name, and the engine's output
     * passes through stripLeadingZero. Every Throwable, including the ClassCastException from an
     * unexpected engine type, is passed to rethrow and the result is thrown.
     */
    public byte[] process(byte[] certBytes) {
        try {
            ConnectionEnd certInfo = certificateInfo;
            if (certInfo.getMode() != 1)
                throw new ChannelException(null, 278,
                        StringTable.decode("",
                        104, 58, 111));

            ByteBlock sp;
            // When isWeakKey reports true, parameters come from getSharedParams instead of the
            // certificate's RSA key.
            if (isWeakKey())
                sp = getSharedParams();
            else
                sp = extractPrivateKeyParams(certInfo);

            ProviderConfig config = ProviderDefaults.CONFIG;
            String unknownName = StringTable.decode("",
                    1123, 7, 27);
            // sp is already typed ByteBlock, so this test fails only when sp is null.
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
            // The engine must be either a SignatureVerifier or an RsaPrivateCrtKey; both are
            // loaded with the same parameters and called with false and three nulls.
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

    public static CipherState shared;
    public int _mode = 0;

    /**
     * Chooses a handler from _mode, which is separate from the mode field set by updateKeyBits. 0
     * uses the registry's default handler, 1 and 2 use named handlers, and any other value throws
     * ChannelException 276.
     */
    public byte[] apply(byte[] data) {
        switch (this._mode) {
            case 0: {
                String s = StringDecoder.decode("", 12, 7, 47);
                Provider provider = Providers.current;
                return CipherRegistry.instance.getDefaultHandler(s).process(data);
            }

            case 1: {
                String s = StringDecoder.decode("", 6, 6, 85);
                Provider provider = Providers.current;
                return CipherRegistry.instance.getHandler(s).process(data);
            }

            case 2: {
                String s = StringDecoder.decode("", 0, 6, 84);
                Provider provider = Providers.current;
                return CipherRegistry.instance.getHandler(s).process(data);
            }

            default:
                throw new ChannelException(null, 276, StringDecoder.decode("", 19, 24, 21));
        }
    }

  public static ByteBlock sharedParamsCache;
  public static boolean active;
  public int clientSeqNum;
  public int mode = 0;
  
  /**
   * Branches on the local end's protocol code. Code 1 runs a Coder over the RSA private-key
   * parameters, and code 3 applies CipherUtil2 to the block from extractKeyBlock. Code 4 uses that
   * same block with an empty label, but only when isWeakAlgorithm holds. Every other case,
   * including code 4 without a weak algorithm, takes the DSA path at the end. For codes 1 and 3,
   * the label starts from one of three fixed strings chosen by mode and is replaced by
   * messageFor(clientSeqNum) when isWeakAlgorithm(algorithmId) is true.
   */
  public byte[] transformData(byte[] data)
  {
    ConnectionEnd connection = this.certificateInfo;
    String label;
    if (connection.getProtocol() == 1)
    {
      label = StringDecoder2.decodeText("", 162, 7, 25);
      if (this.mode == 1) {
        label = StringDecoder2.decodeText("", 169, 6, 77);
      }
      if (this.mode == 2) {
        label = StringDecoder2.decodeText("", 175, 6, 94);
      }
      if (isWeakAlgorithm(this.algorithmId)) {
        label = CipherUtil.messageFor(this.clientSeqNum);
      }
      Coder coder = new Coder();
      ByteBlock keyParams = extractPrivateKeyParams(connection);
      coder.initialize(keyParams);
      byte[] result;
      // The stream overload is used only when BaseCodec.IS_STRICT is set and clientSeqNum counts
      // as a PSS scheme; otherwise the array overload receives the label twice.
      if ((BaseCodec.IS_STRICT) && (isRsaPssScheme(this.clientSeqNum))) {
        result = coder.runCoder(new ByteArrayInputStream(data), label, isRsaPssScheme(this.clientSeqNum), -1);
      } else {
        result = coder.runCoder(data, label, isRsaPssScheme(this.clientSeqNum), label, -1);
      }
      return result;
    }
    ByteTables keyBlock;
    if (connection.getProtocol() == 3)
    {
      label = StringDecoder2.decodeText("", 181, 7, 42);
      if (this.mode == 1) {
        label = StringDecoder2.decodeText("", 188, 6, 34);
      }
      if (this.mode == 2) {
        label = StringDecoder2.decodeText("", 194, 6, 40);
      }
      if (isWeakAlgorithm(this.algorithmId)) {
        label = CipherUtil.messageFor(this.clientSeqNum);
      }
      keyBlock = extractKeyBlock(connection);
      byte[] result = CipherUtil2.applyCipher(keyBlock, data, label, false, null, 0, true, true);
      return result;
    }
    if ((isWeakAlgorithm(this.algorithmId)) && (connection.getProtocol() == 4))
    {
      keyBlock = extractKeyBlock(connection);
      byte[] result = CipherUtil2.applyCipher(keyBlock, data, "");
      return result;
    }
    // The cast throws ClassCastException if the key is not DSA, and nothing here catches it. A
    // null key leaves every ByteTables slot unset and dsaParams null.
    DSAPrivateKey privateKey = (DSAPrivateKey)connection.getPrivateKey();
    DSAParams dsaParams = null;
    keyBlock = new ByteTables();
    if (privateKey != null)
    {
      // Slot layout is x in fifth, p in first, q in second and g in third; verifySignature uses
      // the same slots for a DSA public key, with y in fourth.
      keyBlock.fifth = toBytes(privateKey.getX());
      dsaParams = privateKey.getParams();
    }
    if (dsaParams != null)
    {
      keyBlock.first = toBytes(dsaParams.getP());
      keyBlock.third = toBytes(dsaParams.getG());
      keyBlock.second = toBytes(dsaParams.getQ());
    }
    label = StringDecoder2.decodeText("", 200, 4, 65);
    String secondLabel = label;
    byte[] signed = CipherUtil2.applyCipher(keyBlock, data, label, false, secondLabel, -1, false, true);
    // split the output into its first 20 bytes and the remainder before joining them again
    byte[] head = new byte[20];
    // The output must be at least 20 bytes, otherwise i is negative and the array allocation
    // throws NegativeArraySizeException. For a 46-byte output, head takes bytes 0 to 19 and tail
    // the remaining 26.
    int i = signed.length - 20;
    byte[] tail = new byte[i];
    System.arraycopy(signed, 0, head, 0, 20);
    System.arraycopy(signed, 20, tail, 0, i);
    byte[] result = CipherUtil2.concatBytes(head, tail);
    return result;
  }

    public byte[] verifyData;
    public short cipherSuite;
    public boolean extendedFlag = false;
    public byte[] macKey;
    /**
     * Returned directly by extractPublicKeyParams while parametersCached is true.
     */
    public ByteBlock publicKeyParams;
    public int keyBlockLength;
    public boolean parametersCached = false;
    public ConnectionEnd peerCertificate = null;
    public byte[] clientWriteKey;
    public byte[] clientWriteMac;

    public static ByteBlock cachedBlock;

    public static boolean rsaPaddingType;

 /**
  * Builds 64 bytes of 0x20, a side label, a zero byte and the digest of input. A 32-byte digest
  * with a label of L bytes gives 97 + L bytes. The label names the side that produced the
  * signature: a client that is sending, or a server that is receiving, both get CLIENT_LABEL.
  */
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

  // The sender's scheme comes from clientSeqNum and the receiver's from keyBlockLength. Schemes
  // 0x807 and 0x808, and PSS schemes when USE_RSA_SIGNATURE is set, get the raw content; all
  // others get it processed by the handler registered under messageFor(scheme).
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

 /**
  * Throws ChannelException 278 on a null end and ClassCastException when the key is not RSA. The
  * CRT fields stay unset unless the key carries CRT components.
  */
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

    /**
     * Under SSL3 the write labels are chosen, otherwise the read labels. The sending direction
     * gets this side's own label and the receiving direction gets the peer's; for example, a
     * receiving client outside SSL3 gets SERVER_READ_LABEL.
     */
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

    /**
     * Assigns references, so byte arrays and parameter blocks end up shared between both
     * instances. isClient, clientSeqNum, keyBlockLength, _mode and readState are not copied.
     */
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

/**
 * The algorithm-type check runs before the cache, so even a cached result needs a type-1 end. A
 * null public key yields an empty block.
 */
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

    /**
     * A non-empty label is prepended to the seed before expansion; a 13-byte label and a 64-byte
     * seed give a 77-byte seed. An empty label leaves the seed alone.
     */
    public byte[] derive(byte[] secret, byte[] label, byte[] seed, int length) {
        byte[] combined;
        if (label.length > 0) {
            combined = CipherUtil.concat(label, seed);
        } else {
            combined = seed;
        }
        return expandKey(secret, combined, length);
    }

    public static ByteTables sharedBuffer;
    public static boolean sharedReady;
    public Cursor2 readState = new Cursor2();

    /**
     * The parameter shadows the certificateInfo field. Type 1 verifies with RSA public parameters,
     * types 3 and 4 with EC keys, and type 2 with DSA slots. Type 4 passes an empty algorithm name
     * to a shorter overload. An unknown type, or type 2 with a null key, throws CodedException2
     * 278.
     */
    public final boolean verifySignature(ConnectionEnd certificateInfo, byte[] bytes, byte[] data, String alg, boolean pss) {
        CipherWrapper wrapper;
        if (certificateInfo.getType() == 1) {
            wrapper = new CipherWrapper();
            wrapper.initialize(extractPublicKeyParams(certificateInfo));
            if (CipherConfig.IS_STRICT && pss) {
                return wrapper.doFinalStream(data, new ByteArrayInputStream(bytes), alg, pss, -1);
            }
            return wrapper.doFinal(data, bytes, alg, pss, alg, -1, true);
        } else if (certificateInfo.getType() == 3) {
            return ByteUtils.verifyBlock(getEcKey(certificateInfo), data, bytes, alg, false, alg, -1, true);
        } else if (certificateInfo.getType() == 4) {
            return ByteUtils.verifyBlock(getEcKey(certificateInfo), data, bytes, "", false);
        } else if (certificateInfo.getType() == 2) {
            DSAPublicKey dsaKey = (DSAPublicKey) certificateInfo.getKey();
            if (dsaKey != null) {
                DsaKeyParams params = new DsaKeyParams();
                params.fourth = toUnsignedBytes(dsaKey.getY());
                DSAParams dsaParams = dsaKey.getParams();
                if (dsaParams != null) {
                    params.first = toUnsignedBytes(dsaParams.getP());
                    params.third = toUnsignedBytes(dsaParams.getG());
                    params.second = toUnsignedBytes(dsaParams.getQ());
                }
                return ByteUtils.verifyBlock(params, data, bytes, alg, false, alg, -1, true);
            }
        }
        throw new CodedException2(null, 278, StringDecoder2.decodeString(
                "", 319, 27, 44));
    }

    /**
     * Type 4 needs a separate extraction routine; every other type goes through extractEcKey.
     */
    public final EcKeyData getEcKey(ConnectionEnd certificateInfo) {
        return certificateInfo.getType() == 4 ? (EcKeyData) Defaults.extractEcKeyAlt(certificateInfo)
                : (EcKeyData) Defaults.extractEcKey(certificateInfo);
    }

    /**
     * new BigInteger(1, ...) reads the two's-complement bytes as a positive magnitude, so -1,
     * stored as 0xFF, becomes 255 and re-encodes as 0x00 0xFF before stripLeadingZero.
     */
    public final byte[] toUnsignedBytes(BigInteger val) {
        if (val == null) {
            return null;
        }
        return stripLeadingZero(new BigInteger(1, val.toByteArray()).toByteArray());
    }

    /**
     * Returns false when the read suite has nothing pending and true when there is no certificate.
     * Otherwise it returns whether bufferB of the private-key parameters holds more than 512 bits.
     * A ProcessingException counts as true.
     */
    public boolean isWeakKey() {
        if (!readState.suite.hasPending()) {
            return false;
        }
        if (certificateInfo == null) {
            return true;
        }
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            return new BigInteger(1, extractPrivateKeyParams(certificateInfo).bufferB).bitLength() > 512;
        } catch (ProcessingException e) {
            return true;
        }
    }

    /**
     * mode takes the read suite's flags for algorithm 771, for any known algorithm, and for
     * 0xFEFD, and resets to 0 otherwise. The short value -259 masks to 65277 and so matches.
     */
    public void updateKeyBits() {
        ShiftRegister register = readState.suite;
        short i = algorithmId;
        int i2 = 0;
        // 0xFEFD is compared as an unsigned 16-bit value
        if (i == 771 || isKnownAlgorithm(i) || (i & 0xffff) == 65277) {
            i2 = register.flags;
        }
        mode = i2;
    }

    /**
     * True only for algorithm 771, the same value that updateKeyBits accepts.
     */
    public boolean isLegacyFormat() {
        return algorithmId == 771;
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as-is without
     * being declared. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
