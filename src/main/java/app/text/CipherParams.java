/*
 * Presets the DigestSha3 base with digestLength 256 and rate 168; it adds no other behaviour.
 */
package app.text;

public class CipherParams extends DigestSha3 {

  public CipherParams() {
    this.digestLength = 256;
    this.rate = 168;
  }
}
