/*
 * A SessionTicket variant with tag 0xe0 and type 1; parse reads the base fields and extras, then
 * sets length to the bytes consumed from the reader.
 */
package app.text;

public class HeaderedMessage extends SessionTicket

{
	public HeaderedMessage()
	{
		tag = 0xe0;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(TextTranslator.decodeString("", 169, 14, 21));
		appendTo(sb);
		sb.append(TextTranslator.decodeString("", 183, 8, 5)+ticketId+"");
		appendExtras(sb);
		return sb.toString();
	}


	@Override
	public int getType()
	{
		return 1;
	}


	@Override
	public void parse(ChecksumReader din, TlsSession2 session)
	{
		int start = din.position;
		readFields(din);
		readExtras(din, start, session.epochOneOut);
		length = din.position-start;
	}

}
