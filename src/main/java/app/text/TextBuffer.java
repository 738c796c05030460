/*
 * Accumulates bytes in a ByteBuffer through set, append and clear, and reads them back as a
 * String. append ignores null input, set clears the buffer when given null, and every mutator
 * returns 0.
 */
package app.text;

public class TextBuffer {
  public ByteBuffer buffer = new ByteBuffer();
  
  public int set(byte[] data) {
    if (data == null) {
      clear();
    } else {
      this.buffer.set(data);
    } 
    return 0;
  }
  
  public int append(String text) {
    if (text != null)
      this.buffer.fill(ByteUtil.encode(text)); 
    return 0;
  }
  
  public int append(byte[] data) {
    if (data != null)
      this.buffer.fill(data); 
    return 0;
  }
  
  public int clear() {
    this.buffer.reset();
    return 0;
  }
  
  /**
   * Copies the first length bytes of data; a length of zero or less appends nothing.
   */
  public int append(byte[] data, int length) {
    if (length > 0)
      this.buffer.fill(data, 0, length); 
    return 0;
  }
  
  @Override
  public boolean equals(Object other) {
    // Compares the text content with a String; any other object falls back to Object's identity
    // equality.
    if (other instanceof String) {
      String str = (String)other;
      if (str == null)
        str = ""; 
      return getText().equals(str);
    } 
    return super.equals(other);
  }
  
  /**
   * Builds the text from the current bytes with the platform default charset.
   */
  public String getText() {
    byte[] bytes = this.buffer.toBytes();
    String encoding = ByteUtil.ENCODING;
    return new String(bytes);
  }
  
  @Override
  public String toString() {
    return getText();
  }
}
