/*
 * Compresses or decompresses byte chunks incrementally, choosing the coder by mode (0, 1 or 2) and
 * passing every produced chunk to listener4 and, when recording is set, to recordBuffer. Callers
 * place input in pending, then call drain to compress it or compress to decompress it; both
 * consume a non-empty pending array and set it to null. drain writes through a lazily created
 * compressing stream into an in-memory buffer that is emptied after each call. compress routes
 * bytes through an engine and a ByteBufferInputStream into a lazily created decoding reader. The
 * compressing stream lives across drain calls until close is passed, while engine, input and
 * reader are created once and reused.
 */
package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Streaming compression/decompression task with selectable coders.
 */
public class Compressor extends AsyncLogWriter
{
  //~ Static fields/initializers ---------------------------------------------
  /** default algorithm id */
  public static final int DEFAULT_MODE = 0;

  //~ Instance fields --------------------------------------------------------

  /** current algorithm */
  public int mode = 0;

  /**
   * Pre-stage for compress: while its remaining count is non-zero it takes the leading bytes of
   * pending before any reach the decoder's input.
   */
  public BlockBuffer engine;
  /**
   * Input queued by the caller for the next drain or compress call.
   */
  public byte[] pending = null;
  public ByteSink2 listener4 = null;
  /**
   * Collects the compressed bytes written by out; drain reads it back and then resets or drops it.
   */
  public ByteArrayOutputStream buffer = null;

  /** output stream */
  public OutputStream out = null;

  /** input stream */
  public ByteBufferInputStream input = null;

  /** decompressing reader */
  public DecodingInputStream reader = null;

  /** record enable flag */
  public boolean recording = false;

  public ByteBuffer2 recordBuffer = new ByteBuffer2();

  /** compression level, clamped to 1..6 */
  public int level3 = 4;
  //~ Methods ----------------------------------------------------------------

  /*
  * Returns filtered output stream based on algorithm id.
  */
  public final OutputStream createOutput(OutputStream tgt)
  {
    int v;

    CompressOutputStream hash = null;

    // A mode outside 0..2 leaves hash null, so the method returns null.
    if (mode == 2)
      {
        hash = new GzipOutputStream(tgt,"",null);
      }
    else if (mode == 1)
      {
        hash = new ZlibOutputStream(tgt);
      }
    else if (mode == 0)
      {
        hash = new CompressOutputStream(tgt);
      }

    if (hash != null)
      {
        if (hash.sink != null)
          {
            hash.sink.closed = false;
          }

        // level3 is clamped to 1..6 and used as a 1-based index into chainLimits. For example,
        // level3 9 becomes 6 and selects chainLimits[5], and level3 0 becomes 1 and selects
        // chainLimits[0]. Only an LzDeflater state receives the chain limit.
        v = level3;

        CipherState2 kalc = hash.cipher.state;

        if (kalc instanceof LzDeflater)
          {
            LzDeflater d = (LzDeflater)kalc;

            if (v < 1)
              {
                v = 1;
              }

            if (v > 6)
              {
                v = 6;
              }

            d.maxChain = d.chainLimits[v - 1];
          }
      }

    return hash;
  }

  /** Forwards a message to the listener. */
  @Override
  public void onMessage(
    int         m,
    String printableString)
  {
    if (listener4 != null)
      {
        (listener4).onMessage(m,printableString);
      }
  }

  /*
  * Creates a new Compressor object.
  */
  public Compressor(
    Object packer,
    Object t)
  {
    super(t);
  }

  /**
   * Writes input buffer content to stream hierarchy.
   *
   * @param close optional stream shutdown flag
   */
  public void drain(boolean close)
  {
    byte[] buf;

    try
      {
        if (out == null)
          {
            if (buffer == null)
              {
                buffer = new ByteArrayOutputStream();
              }

            // The compressing stream writes into buffer, so the bytes read back below are whatever
            // output it has produced so far.
            out = createOutput(buffer);
          }

        if ((pending != null) && (pending.length > 0))
          {
            out.write(pending, 0, pending.length);

            pending = null;
          }

        // Closing finishes the compressed stream so its trailing bytes land in buffer before
        // buffer is read. Setting out to null makes the next drain start a new stream.
        if (close)
          {
            out.flush();
            out.close();

            out = null;
          }

        buf = buffer.toByteArray();

        if ((buf != null) && (buf.length > 0))
          {
            if (recording)
              {
                recordBuffer.fill(buf);
              }

            if (listener4 != null)
              {
                (listener4).writeBytes(buf);
              }
          }

        // After close the buffer is dropped along with out. Otherwise it is reset so each call
        // forwards only its new output.
        if (close)
          {
            buffer = null;
          }
        else
          {
            buffer.reset();
          }
      }
    catch (IOException ex)
      {
        throw new CodedException2(ex,CodedException2.describe(ex));
      }
  }

  /**
   * Reads decompressed data from stream hierarchy.
   */
  public void compress()
  {
    byte[] buf;
    int offset;
    int inner;
    int len;
    byte[] part;
    DecodingInputStream temp;

    try
      {
        if (input == null)
          {
            input = new ByteBufferInputStream();
          }

        if (engine == null)
          {
            if ((2 == mode))
              {
                engine = new RecordStateMachine();
              }
            else if ((1 == mode))
              {
                engine = new ResetFilter();
              }
            else
              {
                engine = new BlockBuffer();
              }
          }

        // While the engine still expects bytes, pending goes to it first, and consume returns the
        // index of the first byte handed on. If the engine still expects more, pending is dropped
        // and the call ends. Otherwise, with 10 bytes and inner 4, bytes 4..9 go to the decoder's
        // input.
        if (engine.remaining != 0)
          {
            buf = pending;
            offset = 0;
            len = buf.length;
            part = buf;
            inner = engine.consume(part,offset,len);

            if (engine.remaining != 0)
              {
                pending = null;

                return;
              }

            part = pending;
            offset = inner;
            len = part.length;
            buf = part;

            input.buffer.fill(buf,offset,len);

            pending = null;
          }

        if ((pending != null) && (pending.length > 0))
          {
            input.buffer.fill(pending);

            pending = null;
          }

        if (reader == null)
          {
            temp = null;

            try
              {
                if ((2 == mode))
                  {
                    temp = new PushbackCompressedStream(input);
                  }
                else if ((1 == mode))
                  {
                    ZlibInputStream zlib = new ZlibInputStream(input,false);

                    temp = zlib;

                    zlib.headerRead = true;
                  }
                else
                  {
                    if (mode == 0)
                      {
                        temp = new DecodingInputStream(input);
                      }
                  }

                if (temp != null)
                  {
                    temp.closeSource = false;
                  }
              }
            catch (IOException ex)
              {
                String printable = CodedException2.describe(ex);

                len = CodedException2.codeOf(ex);

                throw new CodedException2(ex,len,printable);
              }

            reader = temp;
            temp.nonBlocking = true;
            temp.endOfData = true;
          }

        buf = new byte[1 * 1048576];

        // Output is read in chunks of up to 1 MiB while the reader reports available bytes. Each
        // chunk is copied into an array of exactly len bytes before it is passed on, because buf
        // is reused by the next read.
        while (reader.available() > 0)
          {
            len = reader.read(buf,0,1 * 1048576);

            if (len <= 0)
              {
                break;
              }

            if (len > 0)
              {
                part = new byte[len];

                System.arraycopy(buf,0,part,0,len);

                if (recording)
                  {
                    recordBuffer.fill(part);
                  }

                if (listener4 != null)
                  {
                    (listener4).accept(part);
                  }
              }
          }

        // When input holds a non-negative position and its buffer is not empty, the first position
        // bytes are removed from the buffer and position is set to -1.
        if ((offset = input.position) >= 0)
          {
            if (input.buffer.count > 0)
              {
                input.buffer.discard(0,offset);

                input.position = -1;
              }
          }
      }
    catch (IOException ex)
      {
        String printable = CodedException2.describe(ex);

        len = CodedException2.codeOf(ex);

        throw new CodedException2(ex,len,printable);
      }
  }
}
