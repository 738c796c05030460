/*
 * Encodes and decodes one tagged byte value. Its content is either collected into the inherited
 * data array or, when an output sink is set, streamed to that sink as it arrives. writeTo emits
 * the stored bytes with their flags, or, when nothing is stored, an open-ended constructed header
 * closed by two zero bytes. decodeContent takes a buffer and a start offset and returns how far it
 * consumed. It relies on the inherited started, finished, chunkReady, state and chunkLength
 * fields, which readChunk and finish update between calls.
 */
package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ChunkedOutputFilter extends ByteBlock {

  public ByteSink output;
  /**
   * Counts content bytes already passed to output for the current value, so a value split over
   * several buffers is written exactly once in total.
   */
  public int bytesWritten;

  public ChunkedOutputFilter() {
    output = null;
    bytesWritten = 0;
    flags = 4;
  }

  public ChunkedOutputFilter(ByteSink output) {
    this.flags = 4;
    this.output = output;
    bytesWritten = 0;
  }

  @Override
  public void writeTo(BerElement packet) {
    if (data.length == 0) {
      boolean squelched = BaseCodec.enabled;
      new Vector();

      ByteArrayOutputStream buf = new ByteArrayOutputStream();

      // OR-ing in 0x20 marks the tag as constructed; with the constructor's flags of 4 this gives
      // 0x24.
      int queue = flags | 0x20;

      ByteReader tagBytes = new ByteReader();

      if (queue != 0) {
        ByteArrayOutputStream packetBuf = new ByteArrayOutputStream();
        try {
          // tag with the constructed bit, length byte 0x80, then two zero bytes as end marker
          packetBuf.write(queue);
          packetBuf.write(128);
          // A nonzero offset here is what adds the two-byte zero end marker below.
          tagBytes.offset = 2;
          packetBuf.write(buf.toByteArray());

          if (tagBytes.offset != 0) {
            packetBuf.write(new byte[2]);
          }

          tagBytes.bytes = packetBuf.toByteArray();
        } catch (IOException ie) {
          throw new ChannelException(ie, ChannelException.describe(ie));
        }
      } else {
        tagBytes.bytes = buf.toByteArray();
        tagBytes.offset = 0;
      }

      packet.emit(tagBytes);

    } else {
      // With stored content the value goes out as an ordinary tagged block using the current
      // flags.
      packet.writeTaggedBytes(data, flags);
    }
  }

  @Override
  public int decodeContent(byte[] content, int len) {
    // Once decoding has started, each pass reads one chunk header and appends its content, moving
    // len past it. It returns early when a header is incomplete, when the chunk would reach the
    // end of content, or when state is not positive.
    if (started) {
      while (!finished) {
        chunkReady = false;
        int chunkOffset = readChunk(content, len);
        started = true;
        if (finished) {
          break;
        }
        if (!chunkReady) {
          chunkReady = true;
          return len;
        }
        if (finished) {
          break;
        }
        if (state > 0) {
          if (chunkOffset + chunkLength >= content.length) {
            return len;
          }
          if (output != null) {
            output.write(content, chunkOffset, chunkLength);
          } else {
            // Without a sink, data grows by reallocating to the old length plus chunkLength and
            // copying both parts in; for example, 5 stored bytes and a 3-byte chunk give an 8-byte
            // array.
            byte[] prev = ByteCodec.copyBytes(data);
            data = new byte[prev.length + chunkLength];
            System.arraycopy(prev, 0, data, 0, prev.length);
            System.arraycopy(content, chunkOffset, data, prev.length, chunkLength);
          }
          len = chunkOffset + chunkLength;
        } else {
          return len;
        }
      }
    } else {
      boolean cond = chunkReady;
      if (cond) {
        // chunkEnd marks where the whole value ends; the value is decoded in one pass only if that
        // point lies inside content.
        int chunkEnd = len + chunkLength;
        if (chunkEnd <= content.length) {
          // Bit 0x20 of state selects the nested-chunk path; otherwise the content is primitive
          // and copied in one piece.
          if ((state & 0x20) == 32) {
            // constructed value: read the nested chunks up to chunkEnd
            while (!finished) {
              if (len >= chunkEnd) {
                break;
              }
              chunkReady = false;
              int chunkOffset = readChunk(content, len);
              if (finished) {
                break;
              }
              if (chunkOffset <= chunkEnd) {
                if (!chunkReady) {
                  chunkReady = true;
                  break;
                }
                if (state > 0) {
                  if (chunkOffset + chunkLength > content.length) {
                    break;
                  }
                  if (output != null) {
                    output.write(content, chunkOffset, chunkLength);
                  } else {
                    byte[] prev = ByteCodec.copyBytes(data);
                    data = new byte[prev.length + chunkLength];
                    System.arraycopy(prev, 0, data, 0, prev.length);
                    System.arraycopy(content, chunkOffset, data, prev.length, chunkLength);
                  }
                  len = chunkOffset + chunkLength;
                } else {
                  break;
                }
              } else {
                break;
              }
            }
            // The value is marked finished and chunkEnd is returned even when the nested loop
            // stopped before reaching it.
            finished = true;
            return chunkEnd;
          } else {
            if (output != null) {
              output.write(content, len, chunkLength);
            } else {
              data = ByteCodec.copyRange(content, len, chunkLength);
            }
            len += chunkLength;
            return finish(content, len);
          }
        }
      }
      // Without a ready header, or without a sink to stream into, nothing is consumed and the
      // caller must supply more data.
      if (!cond || output == null) {
        return len;
      }
      // value not complete in this buffer: pass what is there on to the sink
      int avail = content.length - len;
      // Only the rest of the value is written. For example, 6 bytes left in content, a chunkLength
      // of 20 and 0 already written give avail 6 and bytesWritten 6, so len is returned without
      // finishing.
      int toWrite = chunkLength - bytesWritten;
      if (avail > toWrite) {
        avail = toWrite;
      }
      output.write(content, len, avail);
      bytesWritten += avail;
      len += avail;
      if (bytesWritten < chunkLength) {
        return len;
      }
    }
    return finish(content, len);
  }
}
