/*
 * Holds key components as public BigIntegers that start null and are assigned directly by callers;
 * the reported key size comes from the modulus alone.
 */
package app.text;

import java.math.BigInteger;

public class BigIntegerParams extends KeyPairHolder {

  public BigInteger modulus = null;
  public BigInteger publicExponent = null;
  public BigInteger privateExponent = null;
  public BigInteger primeP = null;
  public BigInteger primeQ = null;
  public BigInteger dP = null;
  public BigInteger dQ = null;
  public BigInteger qInv = null;

  public BigIntegerParams() {
    this.keySize = 1;
  }

  @Override
  public int getKeySize() {
    // Stays 0 while modulus is unset, and a 2048-bit modulus gives 2048; the keySize field set to
    // 1 is not read here.
    int result = 0;
    if (this.modulus != null) {
      result = modulus.bitLength();
    }
    return result;
  }
}
