/*
 * Turns writer events into calls on the bound Channel2. Every forwarding method first checks that
 * a channel is bound and, except onData, that it is open. It then picks an output path from the
 * channel's textMode flag or its version number. A ChannelException raised while writing is passed
 * to the channel's handleError and never reaches the caller, so writer code is not interrupted by
 * channel failures.
 */
package app.text;

/**
	Callback that forwards writer events to a bound channel.
*/
public class ParserCallbacks extends FormattedWriter {

	/** Channel bound by this callback. */
	public Channel2 connection;

	@Override
	public void close()  {
		
	}

	@Override
	public void emit(String seq)  {
		// With no channel, or with a closed one, the text is dropped silently.
		if (connection != null && this.connection.isOpen) {
			try {

				// In text mode the sink also receives the writer context's current count.
				// Otherwise, versions 231 and above take the modern path and older ones the legacy
				// path.
				if (this.connection.textMode) {
					int size = connection.writer.context.getCount();
					this.connection.sink.write(seq, size);
				} else {
					if (this.connection.version >= 231) {
						this.connection.writeModern(seq);
					} else {
						this.connection.writeLegacy(seq);
					}	
				}
			} catch (ChannelException exec) {
				this.connection.handleError(exec);
			}
		}
	}

	@Override
	public void flush() {
		if (connection != null && this.connection.isOpen ) {
			
			try {
				connection.processPending();
				
			} catch (ChannelException exec) {
				this.connection.handleError(exec);
			} 
		}

	}

	@Override
	public void onData(int eventId, String seq) {
		if (connection != null) {
			// This cast needs the bound channel to be a CompressingChannel, or it fails at run
			// time. A null document means the event is dropped.
			DataListener consumer =  ((CompressingChannel) connection).document;
			if (consumer != null) {
				consumer.onData( eventId, seq);
			}
		}
	}

	@Override
	public void logWarning(String message) {
		if (connection != null && this.connection.isOpen) {
			try {
				
				this.connection.writeRaw(message);

			} catch (ChannelException exec) {
				this.connection.handleError(exec);
			}
		}
		
	}

	@Override
	public void echo(String message) {

	}

	@Override
	public void logInfo(String message) {

	}

	@Override
	public void logDebug(String message) {
		if (connection != null && this.connection.isOpen) {
			try {
				
				if (connection.textMode) {
					// In text mode "[" and "{" are control messages that reset or clear the sink
					// rather than being written. Any other message is written with the value 4.
					if ("[".compareTo(message) == 0) {
						this.connection.sink.reset();
					} else if ("{".compareTo(message) == 0) {
						this.connection.sink.clear3();
					} else {
						this.connection.sink.writeText(message, 4);
					}
					
				} else {
					// The version split here is at 0xDC (220) inclusive, which is a different
					// cut-off from the 231 used in emit.
					if (this.connection.version <= 0xDC) {
						this.connection.writeOld(message);
					} else {
						this.connection.writeNew(message);
					}	
				}
			} catch (ChannelException exec) {
				this.connection.handleError(exec);
			}
		}
	}

	/** Creates a callback bound to the given channel (may be null). */
	public ParserCallbacks(Channel2 connection, Object frame) {
		super(connection, frame);
		this.connection = connection;
		
	}

}
