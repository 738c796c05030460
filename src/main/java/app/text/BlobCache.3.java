/*
 * Tracks a numeric state and a snapshot block; copies are allowed only in state 1, and state 3
 * counts as done.
 */
package app.text;

public class BlobCache {
	public int state;
	public ByteBlock snapshot = new ByteBlock();

	public ByteBlock copy() {
		if (state != 1) {
			// Any state other than 1 is rejected with code 288 instead of returning a block.
			throw new ChannelException(null, 288,
					StringDecoder2.decode(
							"",
							21281, 54, 84));
		} else {
			ByteBlock block = new ByteBlock();
			block.count = snapshot.count;
			block.bufferB = snapshot.bufferB;
			return block;
		}
	}

	public boolean isDone() {
		return state == 3;
	}
}
