/*
 * Fills byte arrays with output from a SecureRandom created once per instance.
 */
package app.text;

import java.security.SecureRandom;

public class SecureRandomSource extends ByteConsumer

{
	public SecureRandom random = null;

	public SecureRandomSource()
	{
		random = new SecureRandom();
	}


	@Override
	public void fill(byte[] b)
	{
		random.nextBytes(b);
	}

}
