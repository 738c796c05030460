package app.text;

import java.net.UnknownHostException;

/**
 * An exception with an integer error code.
 *
 */
public class CodedException2 extends RuntimeException
{
	public int code;
	public int getCode() { return code; }
	
	public CodedException2(Throwable ex, int code, String s)
	{
		super(s, ex);
		this.code = code;
	}
	
	public CodedException2(int code, String s)
	{
		this(null, code, s);
	}

	/** @return the code of a coded exception, 700 for any other throwable */
	public static int codeOf(Throwable e)
	{
		if (e instanceof CodedException2)
			return ((CodedException2)e).getCode();
		
		return 700;
	}
	
	public CodedException2(String s)
	{
		this(0, s);
	}

	public CodedException2(Throwable ex, String s)
	{
		this(ex, codeOf(ex), s);
	}
	
	static public int codeOrDefault(Throwable e)
	{
		return e instanceof CodedException2 ? ((CodedException2)e).getCode() : 700;
	}

	static public String describe(Throwable e)
	{
		if (e instanceof CodedException2) return e.getMessage();
		
		return StringDecoder2.decodeText("", 23, 14, 13) + messageOf(e);
	}
	
	/** @return a more helpful description of the exception when it may originate from lower layers of the Java system */
	static public String messageOf(Throwable e)
	{
		if (e instanceof UnknownHostException) return StringDecoder2.decodeText("", 0, 23, 38) + e.getMessage();
		return e.getMessage();
	}

}
