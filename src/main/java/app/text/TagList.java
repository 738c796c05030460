/*
 * Decodes a raw tag blob, copies every tag from a CertificateParser sequence into tags, checks
 * them, and wraps the first as head; other sequence types throw.
 */
package app.text;

import java.util.Vector;

public class TagList {
    public Vector tags;
    public ByteStore head;

    public TagList() {
        this.tags = new Vector();
        boolean enabled = CipherConfig.ENABLED;
        this.head = null;
    }

    /**
     * parse appends to tags without clearing it, so after repeated calls head wraps the list's
     * first tag, not necessarily one from this call.
     */
    public void parse(byte[] rawTag) {
        TagParser parser = new TagParser();
        parser.decode(rawTag);
        if ((parser.buffer.sequenceDecoder instanceof CertificateParser)) {
            CertificateParser sequence = (CertificateParser) parser.buffer.sequenceDecoder;
            // Collect every tag held by the decoded sequence.
            for (int i = 0; i < sequence.signatureParser.explicitTagDecoder.size(); i++) {
                this.tags.add(sequence.signatureParser.getTag(i));
            }
            Defaults.checkTags(this.tags);
            if ((this.tags.size() != 0)) {
                this.head = new ByteStore((TaggedStreamDecoder) this.tags.get(0));
            } else {
                this.head = null;
            }
        } else {
            // Any decoded sequence that is not a CertificateParser is rejected with code 271.
            throw new CodedException2((Throwable) null, 271, ThreeDsUtils.decodeString("", 20132, 38, 95));
        }
    }
}
