/*
 * Holds a value of type 2 under tag 208. It renders the value as text and serializes it through
 * the inherited writer, recording how many bytes that write produced.
 */
package app.text;

public class Asn1Integer extends SessionTicket {
    public Asn1Integer() {
        this.tag = 208;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(ThreeDsUtils.decode("", 191, 14, 70));
        appendTo(builder);
        builder.append(ThreeDsUtils.decode("", 205, 8, 77) + this.value + "");
        appendExtra(builder);
        return builder.toString();
    }

    @Override
    public void writeTo(ChecksumReader writer, TlsSession2 session) {
        int pos = writer.count;
        writeTo(writer);
        // Throws NullPointerException on a null session, after the header write but before the
        // body is written.
        session.getClass();
        writeBody(writer, pos, null);
        this.length = writer.count - pos;
    }
}
