/*
 * Pulls compressed output from an LzDeflater one chunk at a time and writes it to a
 * DigestOutputStream. Each read first drains any pending bytes. Only when nothing is pending does
 * it move input into the sliding window, compress, and flush a block. The deflater's state decides
 * how leftover input is finished. read returns the number of bytes written, which is 0 when there
 * was nothing to send.
 */
package app.text;

import java.io.IOException;

/**
 * A producer of (in this case only compressed) data
 */
public class DeflateReader {

	public DigestOutputStream sink;
	public byte []chunk;
	public CipherState2 source;
	
	public DeflateReader(DigestOutputStream sink, CipherState2 source) {
		this.sink = sink;
		chunk = new byte[4096];
		this.source = source;
	}
	
	public DeflateReader(DigestOutputStream sink) {
		this(sink, new LzDeflater());
	}
	 
	public final int read() throws IOException {
		CipherState2 source = this.source;
		byte [] chunk = this.chunk;
		int length = chunk.length;
		// The cast throws ClassCastException unless source is an LzDeflater.
		LzDeflater deflater = (LzDeflater) source;
		int act;
		if(!deflater.pending.isFlushed()) {
			act = deflater.pending.flush(chunk, 0, length);
			deflater.totalOut += (long) act;
		} else {
			int inputOffset = deflater.inputOffset;
			int inputEnd = deflater.inputEnd;
			if(inputOffset < inputEnd) {
				int windowEnd = deflater.windowEnd;
				// Slides when the window plus unread input would reach 65535 bytes, keeping at
				// most 32768 bytes before position. Example: position 40000 gives shift 7232, so a
				// head entry of 10000 becomes 2768 and one of 5000 becomes -1.
				if(inputEnd + windowEnd - inputOffset >= 65535) {
					// slide the window down and rebase the hash chains
					int shift = Math.max(0, deflater.position - 32768);
					byte [] window = deflater.window;
					System.arraycopy(window, shift, window, 0, windowEnd - shift);
					for(int h = 0; h < 16384; h++) {
						short [] head = deflater.head;
						short entry = head[h];
						int value = entry & 0xffff;
						// 0xffff, stored as -1, marks an empty slot and is kept as is; entries
						// that point below the shift are cleared.
						if(value != 65535) {
							if(value < shift)
								head[h] = -1;
							else
								head[h] = (short) (entry - (short) shift);
						}
					}
					int p = shift;
					int position;
					while(true) {
						position = deflater.position;
						if(p >= position)
							break;
						short [] prev = deflater.prev;
						int value = prev[p] & 0xffff;
						if(value != 65535 && value >= shift)
							prev[p - shift] = (short) (value - shift);
						else
							prev[p - shift] = -1;
						p++;
					}
					deflater.position = position - shift;
					deflater.windowEnd -= shift;
				}
				int min = Math.min(65535 - deflater.windowEnd, 
								deflater.inputEnd - deflater.inputOffset);
				System.arraycopy(deflater.input, deflater.inputOffset, 
								deflater.window, deflater.windowEnd, min);
				deflater.windowEnd += min;
				deflater.inputOffset += min;
			}
			// Compresses only when at least 257 bytes of lookahead remain past position.
			if(deflater.position + 257 <= deflater.windowEnd && deflater.compress(true)) {
				deflater.blockWriter.flushBlock(deflater.pending, false);
				deflater.blockWriter.reset();
				act = deflater.pending.flush(chunk, 0, length);
				deflater.totalOut += (long) act;
			} else {
				int state = deflater.state;
				int finishedState = 2;
				// States 1 and 3 compress whatever remains, state 2 only drains pending output,
				// and any other state produces nothing.
				if(state != 1 && state != 3) {
					if(state == 2) {
						act = deflater.pending.flush(chunk, 0, length);
						deflater.totalOut += (long) act;
					} else {
						act = 0;
					}
				} else {
					deflater.compress(false);
					if(deflater.position != deflater.windowEnd) {
						deflater.blockWriter.flushBlock(deflater.pending, false);
						deflater.blockWriter.reset();
						act = deflater.pending.flush(chunk, 0, length);
						deflater.totalOut += (long) act;
					} else {
						// Once the window is used up, only state 1 passes true, aligns output to a
						// byte and moves to state 2; the other states go back to 0.
						deflater.blockWriter.flushBlock(deflater.pending, deflater.state == 1);
						deflater.blockWriter.reset();
						if(deflater.state == 1)
							deflater.pending.alignToByte();
						deflater.state = deflater.state != 1 ? 0 : finishedState;
						act = deflater.pending.flush(chunk, 0, length);
						deflater.totalOut += (long) act;
					}
				}
			}
		}
		byte [] out = this.chunk;
		if(act > 0)
			sink.write(out, 0, act);
		return act;
	}
}
