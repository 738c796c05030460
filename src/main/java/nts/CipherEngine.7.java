package nts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CipherEngine
extends BaseCodec {


  /**
   * Verilen "input2" akışı için "closeInput" değeri.
   */
  public boolean encrypting;

  /**
   * Verilen "output" akışı için "closeOutput" değeri.
   */
  public boolean flushed;

  /**
   * Giriş dosyası yoksa okunacak baytların tamponu.
   */
  public ByteBuilder headerBuffer = new ByteBuilder();

  /**
   * Giriş dosyasının yolu için tampon.
   */
  public ByteBuilder dictBuffer = new ByteBuilder();

  /**
   * Çıkış dosyasının yolu için tampon.
   */
  public ByteBuilder outputPath = new ByteBuilder();

  /**
   * Helper'ın "input2" akışı. Varsa dikkate alınır. Yoksa "headerBuffer" veya "dictBuffer" kullanılır.
   */
  public InputStream input2 = null;

  /**
   * Helper'ın "output" akışı. Varsa dikkate alınır. Yoksa "outputPath" veya bellekteki bir akış kullanılır.
   */
  public OutputStream output = null;

  public boolean closeInput = false;

  public boolean closeOutput = false;

  /**
   * Girişin uzunluğu; bilinmiyorsa -1.
   */
  public long inputLength;

  public long bytesProcessed;

  /**
   * Giriş ve çıkış akışlarını hazırlar.
   */
  public final void openStreams() {
    bytesProcessed = 0L;
    inputLength = 0L;

    if(this.output == null && this.outputPath.text.length() > 0 && StringDecoder2.isHexString(this.outputPath.text.toString())) {
      throw new ChannelException(null, 111, StringDecoder2.decode("", 762, 49, 31));
    }

    this.closeOutput = false;
    this.closeInput = false;

    if (this.input2 == null) {
      this.closeInput = true;
      if (this.dictBuffer.text.length() > 0) {
        try {
          this.input2 = new FileInputStream(this.dictBuffer.text.toString());
        }
        catch(FileNotFoundException e) {
          throw new ChannelException(null, 305, StringDecoder2.decode("", 811, 31, 19) + ChannelException.messageOf(e));
        }
        try {
          inputLength = StringDecoder2.fileLength(this.dictBuffer.text.toString());
        }
        catch(Exception e) {
          inputLength = -1L;
        }
      }
      else {
        this.input2 = new ByteArrayInputStream(this.headerBuffer.toBytes());
        try {
          inputLength = this.input2.available();
        }
        catch(Exception e) {
          inputLength = -1L;
        }
      }
    }
    else {
      this.closeInput = this.encrypting;
      try {
        inputLength = this.input2.available();
      }
      catch(Exception e) {
        inputLength = -1L;
      }
    }

    if (this.output == null) {
      this.closeOutput = true;
      if (this.outputPath.text.length() > 0) {
        try {
          this.output = new FileOutputStream(this.outputPath.text.toString());
        }
        catch(FileNotFoundException e) {
          throw new ChannelException(null, 306, StringDecoder2.decode("", 842, 31, 64) + ChannelException.messageOf(e));
        }

      }
      else {
        this.output = new ByteArrayOutputStream();
      }
    }
    else {
      this.closeOutput = this.flushed;
    }
  }

}
