/*
 * Wraps a MacSigner as a StreamProcessor: init creates it for the algorithm, sets the key as its
 * IV and resets it. update feeds input, and the finishing update computes the hash and stores it
 * as the result. Before that, getResult returns an empty array.
 */
package app.text;

public class HashEngine2 implements StreamProcessor
{
  public byte[] digest;
  public MacSigner mac;

  public HashEngine2()
  {
    this.digest = new byte[0];
  }
  
  @Override
  public void init(String algorithm, byte[] key)
  {
    this.mac = new MacSigner(algorithm); 
    mac.setIv(key);

    mac.reset();
  }

  @Override
  public void update(byte[] input, boolean finish)
  {
    int i;

    if(finish) {
      MacSigner hmac = mac;
      i = input.length;
      hmac.update(input, 0, i);
      hmac.digest = hmac.computeHash();
      byte[] block = new byte[i];
      System.arraycopy(input, 0, block, 0, i);
      this.digest = mac.digest;
    }
    else {
      mac.update(input, 0, input.length);
    }
  }

  @Override
  public void reset()
  {
    // digest is left untouched, so getResult still returns the last hash.
    this.mac.reset();
  }
  
  @Override
  public byte[] getResult()
  {
    return digest;
  }
}
