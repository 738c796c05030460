/*
 * Event carrying a numeric code and text from its source, defaulting to 0 and null.
 */
package app.text;

public class StatusEvent extends java.util.EventObject
{
	public int code = 0;
	public String text = null;

	public StatusEvent(Object source)
	{
		super(source);
	}
}
