package app.text;

/**
 * Holds three sponge parameters: a rate, a capacity and an offset.
 */
public class SpongeParams 
{
    /**
     * The rate for the sponge.
     */
	public int rate;
	/**
	 * The capacity for the sponge.
	 */
	public int capacity;
	/**
	 * Clipping point for the sponge.
	 */
	public int offset;
	
	/**
	 * Constructor for the params.
	 * 
	 * @param rate The rate for the sponge.
	 * @param capacity The capacity for the sponge.
	 * @param offset The clipping point in the sponge.
	 */
	public SpongeParams(int rate,  int capacity,  int offset)
	{
	    this.rate = rate;
	    this.capacity = capacity;
	    this.offset = offset;
	}
}
