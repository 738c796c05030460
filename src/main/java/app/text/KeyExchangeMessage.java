/*
 * Holds a key exchange message made of header, public value and trailer byte arrays, all empty at
 * first. writeTo serialises the inherited fields, then the public value and the trailer, and
 * afterwards adopts the stream's label. toString shows the public value in hex.
 */
package app.text;

public class KeyExchangeMessage extends SessionTicket {

  public byte[] header;
  public byte[] publicValue;
  public byte[] trailer;



  public KeyExchangeMessage() {
    header = publicValue = trailer = BaseCodec.EMPTY_BYTES;
    code = 240;
  }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(StringDecoder2.decode("",
            113, 14, 72));
    appendTo(buf);
    buf.append(StringDecoder2.decode("",
            127, 8, 3) + HexUtil.encode(publicValue) + "");
    return buf.toString();
  }

  @Override
  public void writeTo(ChecksumReader stream, TlsSession2 handler) {
    writeTo(stream);
    stream.writeBytes(publicValue);
    stream.writeBytes(trailer);
    this.label = stream.label;
  }

}
