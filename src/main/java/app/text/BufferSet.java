/*
 * Groups four `ParamSet2` objects, all created in the constructor so none starts null.
 */
package app.text;

public class BufferSet {
	
	public ParamSet2 first;
	public ParamSet2 second;
	public ParamSet2 third;
	public ParamSet2 fourth;
	
	public BufferSet()
	{
		first  = new ParamSet2();
		second = new ParamSet2();
		third  = new ParamSet2();
		fourth = new ParamSet2();
	} 
}
