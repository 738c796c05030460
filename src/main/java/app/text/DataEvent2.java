/*
 * An EventObject that carries a byte array payload, null until assigned.
 */
package app.text;

import java.util.EventObject;

public class DataEvent2 extends EventObject

{
	public byte[] payload = null;

	public DataEvent2(Object source)
	{
		super(source);
	}
}
