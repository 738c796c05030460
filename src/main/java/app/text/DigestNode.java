/*
 * A block mode with eight-byte blocks whose per-block step passes the work buffer and an
 * Rc4Engine, keyed once in the constructor, to CipherSpec.transform.
 */
package app.text;

public class DigestNode extends BlockCipherMode {
  public Rc4Engine digest;
  
  public DigestNode(byte[] key, byte[] iv, int mode, int padding) {
    super(iv, 8, 8, mode, padding, 8);
    this.digest = new Rc4Engine();
    this.digest.setKey(key);
    this.ecbMode = true;
    this.bypass = true;
  }
  
  @Override
  public void processBlock() {
    CipherSpec.transform(this.workBuffer, this.digest);
  }
}
