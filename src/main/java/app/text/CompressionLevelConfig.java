package app.text;

/**
 * Values for available compression levels
 * 
 */
public class CompressionLevelConfig extends ByteBlock {
	
	public CompressionLevelConfig() {
		this.type = 22;
	}
	
}
