/*
 * A keyed AbstractHmac whose first constructor argument comes from TextDecoder.decodeText8.
 */
package app.text;

public class KeyedInput extends AbstractHmac

{
	public KeyedInput(byte[] key)
	{
		super(TextDecoder.decodeText8(0, 6, 81), key);
	}

}
