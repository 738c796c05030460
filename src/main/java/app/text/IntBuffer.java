/*
 * Int storage that starts with 16 slots, with `size` counting used slots from zero.
 */
package app.text;

public class IntBuffer {
	
	public int[] data;
	public int capacity;
	public int size;
	
	public IntBuffer()
	{
		capacity = 16;
		data     = new int[capacity];
		size = 0;
	}
}
