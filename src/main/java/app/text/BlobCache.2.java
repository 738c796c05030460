package app.text;

public class BlobCache {
	public int stage;
	public EcKey state = new EcKey();
	
	// Returns a copy of the saved state; only allowed once the stage has reached 3.
	public EcKey copyState() {
		if (stage != 3)
			throw new ChannelException(null, 288, StringDecoder.decode("", 21622, 58, 124));
		var result = new EcKey();
		result.first = state.first;
		result.second = state.second;
		result.third = state.third;
		result.fourth = state.fourth;
		return result;
	}
}
