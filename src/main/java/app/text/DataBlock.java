/*
 * Holds a raw payload as a session ticket whose type field is set to 192, printing it as hex with
 * its flags and writing it after the shared header.
 */
package app.text;

// A block of message specific data.

public class DataBlock extends SessionTicket
{
    public byte[] payload = Constants.EMPTY_BYTES;

    public DataBlock()
    {
        type = 192;
    }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();

        text.append(Messages.getPropertyStringSafe("", 83, 14, 77));

        appendTo(text);

        text.append(Messages.getPropertyStringSafe("", 97, 8, 98) +
            HexUtil.toHex(payload) + "");
        text.append(Messages.getPropertyStringSafe("", 105, 8, 54) + flags + "");

        appendHeader(text);

        return(text.toString());
    }

    @Override
    public int getType()
    {
        return(0);
    }

    @Override
    public void writeTo(ChecksumReader buffer, TlsSession2 session)
    {
        // The mark is where this block starts, so writeLength can fill in the size and length
        // counts the bytes written since the mark.
        int mark = buffer.index;

        writeHeader(buffer);

        buffer.writeBytes(payload);

        writeLength(buffer, mark, session.epochZeroOut);

        length = buffer.index - mark;
    }
}
