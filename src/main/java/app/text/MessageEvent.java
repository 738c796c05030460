/*
 * Event carrying a numeric code, text and detail from its source, defaulting to 0 and null.
 */
package app.text;

public class MessageEvent extends java.util.EventObject
{
	public int code = 0;
	public String text = null;
	public String detail = null;

	public MessageEvent(Object source)
	{
		super(source);
	}
}
