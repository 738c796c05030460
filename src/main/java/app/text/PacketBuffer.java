/*
 * Holds label and comment strings, payload and tag byte arrays, a mode and two vectors, all set by
 * the constructor; payload and tag start as the same newline array.
 */
package app.text;

import java.util.Vector;

public class PacketBuffer extends BaseCipher {

  public String label;
  public String comment;

  public byte[] payload;
  public byte[] tag;


  public int mode;

  public Vector recipients;
  public Vector keys;
  
  public PacketBuffer() {
    label = "";
    comment = "";

    payload = Newlines.NEWLINE_BYTES;
    tag = payload;

    mode = 0;

    recipients = new Vector();
    keys = new Vector();
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
