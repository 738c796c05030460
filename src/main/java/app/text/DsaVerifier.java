/*
 * Checks DSA signatures against a precomputed hash. setParameters must run first: it reads the
 * prime, subprime, generator and one or two public-key values from a ByteTables as unsigned
 * big-endian integers and records the prime's bit length as the key size. verify then accepts the
 * signature either as a DER SEQUENCE of two INTEGERs or as raw r followed by s. It runs the
 * standard DSA equation using the fields that setParameters filled in, and it refuses to run while
 * the generator is still null.
 */
package app.text;

import java.math.BigInteger;

public class DsaVerifier extends AbstractTransform {
  public static BigInteger twoPow160;
  public BigInteger prime = null;
  public BigInteger subprime = null;
  public BigInteger generator = null;
  public BigInteger publicKey = null;
  public BigInteger publicKeyAlt = null;
  public int state = 0;
  public boolean strictKeySize;

  public DsaVerifier() {
    this(false);
  }

  /**
   * With strictKeySize set, setParameters rejects primes whose bit length the single 512 to 4096
   * step 64 sponge parameter does not allow; the key size defaults to 1024 until parameters are
   * loaded.
   */
  public DsaVerifier(boolean strictKeySize) {
    Sha1Digest sha1Digest = new Sha1Digest();
    this.strictKeySize = strictKeySize;
    SpongeParams[] params = new SpongeParams[1];
    SpongeParams spongeParams = new SpongeParams(512, 4096, 64);
    params[0] = spongeParams;
    this.spongeParams = params;
    this.transformKeySize = 1024;
  }

  /**
   * Returns false, rather than throwing, for a malformed signature or one whose r or s falls
   * outside 0 to q exclusive. Only publicKey takes part, not publicKeyAlt.
   */
  public boolean verify(byte[] hash, String algorithm, byte[] signature) throws ProcessingException {
    boolean valid = false;
    if (hash == null)
      throw new InvalidInputException2(StringDecoder2.decode("", 344, 7, 38)); 
    if (algorithm == null || (
      !algorithm.equals(StringDecoder2.decode("", 351, 4, 116)) && 
      !algorithm.equals(StringDecoder2.decode("", 355, 13, 106)) && 
      !algorithm.equals(StringDecoder2.decode("", 368, 6, 120)) && 
      !algorithm.equals(StringDecoder2.decode("", 374, 22, 38)) && 
      !algorithm.equals(StringDecoder2.decode("", 396, 6, 41)) && 
      !algorithm.equals(StringDecoder2.decode("", 402, 22, 91)) && 
      !algorithm.equals(StringDecoder2.decode("", 424, 6, 102)) && 
      !algorithm.equals(StringDecoder2.decode("", 430, 22, 57)) && 
      !algorithm.equals(StringDecoder2.decode("", 452, 6, 125)) && 
      !algorithm.equals(StringDecoder2.decode("", 458, 22, 11)) && 
      !algorithm.equals(StringDecoder2.decode("", 480, 9, 63)))) {
      throw new ProcessingException(StringDecoder2.decode("", 489, 74, 0));
    } 
    if (signature == null)
      throw new InvalidInputException2(StringDecoder2.decode("", 570, 12, 103)); 
    if (this.generator == null)
      throw new ProcessingException(StringDecoder2.decode("", 582, 23, 73)); 
    // Guards the raw-layout copy of hash.length bytes below, which would otherwise run past the
    // end of the array.
    if (signature.length < hash.length)
      return false; 
    byte[] rBytes = null;
    byte[] sBytes = null;
    // DER SEQUENCE { INTEGER r, INTEGER s }; anything else is read as hash-length r followed by s
    if (signature.length < 6 || signature[0] != 48 || (signature[1] & 0xff) + 1 > signature.length || signature[2] != 2 || (
      4 + (signature[3] & 0xff)) >= signature.length || signature[4 + (signature[3] & 0xff)] != 2 || (
      5 + (signature[3] & 0xff) + (signature[5 + (signature[3] & 0xff)] & 0xff)) >= signature.length) {
      // Raw layout: with a 20-byte hash and a 40-byte signature, r is bytes 0 to 19 and s is bytes
      // 20 to 39.
      rBytes = new byte[hash.length];
      System.arraycopy(signature, 0, rBytes, 0, hash.length);
      if (signature.length - hash.length <= 0)
        return false; 
      sBytes = new byte[signature.length - hash.length];
      System.arraycopy(signature, hash.length, sBytes, 0, signature.length - hash.length);
    } else {
      int rLength = signature[3] & 0xff;
      int sLength = signature[5 + rLength] & 0xff;
      byte[] derR = new byte[rLength];
      System.arraycopy(signature, 4, derR, 0, rLength);
      if (sLength <= 0)
        return false; 
      byte[] derS = new byte[sLength];
      System.arraycopy(signature, 6 + rLength, derS, 0, sLength);
      // The outer SEQUENCE length must cover exactly both INTEGER headers and bodies, for example
      // 4+20+20 = 44 in a 46-byte signature; trailing or missing bytes fail.
      if ((signature[1] & 0xff) != 4 + rLength + sLength)
        return false; 
      rBytes = derR;
      sBytes = derS;
    } 
    BigInteger r = new BigInteger(1, rBytes);
    BigInteger s = new BigInteger(1, sBytes);
    if (BigInteger.ZERO.compareTo(r) < 0 && this.subprime.compareTo(r) > 0 && BigInteger.ZERO
      .compareTo(s) < 0 && this.subprime
      .compareTo(s) > 0) {
      // The hash is taken as an unsigned integer with no truncation to q's size. w = s⁻¹ mod q, u1
      // = H·w mod q, u2 = r·w mod q, and v = (g^u1 · y^u2 mod p) mod q must equal r.
      BigInteger v = new BigInteger(1, hash);
      BigInteger w = s.modInverse(this.subprime);
      BigInteger u1 = v.multiply(w).mod(this.subprime);
      BigInteger u2 = r.multiply(w).mod(this.subprime);
      v = this.generator.modPow(u1, this.prime);
      BigInteger publicKeyPow = this.publicKey.modPow(u2, this.prime);
      v = v.multiply(publicKeyPow);
      v = v.mod(this.prime);
      v = v.mod(this.subprime);
      valid = v.equals(r);
    } 
    return valid;
  }

  public void setParameters(ByteTables tables) {
    try {
      BigInteger p;
      // p is assigned inside the condition and reused below. The checks reject a null table or one
      // whose low 32 bits are zero for the prime and subprime, a missing generator, and the case
      // where neither public-key table is present.
      if (tables.first == null || (
        p = new BigInteger(1, tables.first)).intValue() == 0 || tables.second == null || (
        new BigInteger(1, tables.second)).intValue() == 0 || tables.third == null || (tables.fourth == null && tables.fifth == null))
        throw new ProcessingException(StringDecoder2.decode("", 88, 37, 32)); 
      if (this.strictKeySize && 
        !ByteUtils.isSupportedKeySize(this.spongeParams, p.bitLength())) {
        ByteUtils.unsupportedKeySize(this.spongeParams);
        throw null;
      }
      // Fields change only after every check passes, so a failed call leaves the earlier
      // parameters in place.
      this.transformKeySize = p.bitLength();
      this.prime = p;
      this.subprime = new BigInteger(1, tables.second);
      this.generator = new BigInteger(1, tables.third);
      if (tables.fourth != null)
        this.publicKey = new BigInteger(1, tables.fourth); 
      if (tables.fifth != null)
        this.publicKeyAlt = new BigInteger(1, tables.fifth); 
      return;
    } catch (Throwable throwable) {
      // Any throwable, including ProcessingException, reaches the caller unchanged, although this
      // method declares nothing.
      throw sneakyThrow(throwable);
    } 
  }

  // Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    twoPow160 = BigInteger.valueOf(2L);
    twoPow160.pow(160);
  }
}
