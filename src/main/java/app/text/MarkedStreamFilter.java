/*
 * Decodes a structure in fixed stages: three required stages, an optional header tagged 0xa1, a
 * body, and an optional trailer tagged 0xa2, then hands the rest to decodeBody. Each call resumes
 * at the first incomplete stage and returns the position it reached while a stage is still
 * unfinished. The strict flags record whether each optional part is present. writeTo re-emits the
 * parts in the same order under this node's tag.
 */
package app.text;

public class MarkedStreamFilter extends ChainedDecoder2 {
	public MarkedStreamFilter(ByteSink pushBack) {
		super(pushBack);
		headerFilter = new AsnSet2();
		bodyFilter = new ByteBlock();
		trailerFilter = new SpongeStateCopy();
		headerChecked = false;
		trailerChecked = false;
		headerFilter.setStrict(false);
		headerFilter.tag = (int)0xa1;
		trailerFilter.setStrict(false);
		trailerFilter.tag = (int)0xa2;
	}
	@Override
	public int decodeContent(byte[] data, int offset) {
		int pos = stageOne.parseValue(data, offset);
		if (!stageOne.complete) return(pos);
		pos = stageTwo.parseValue(data, pos);
		if (!stageTwo.complete) return(pos);
		pos = stageThree.parseValue(data, pos);
		if (!stageThree.complete) return(pos);
		// determine header filter strictness by peeking at next optional tag
		if (!headerChecked) {
			// If the input ends before the optional tag byte, the method returns without setting
			// headerChecked, so the next call peeks again.
			if (pos >= data.length) return(pos);
			int t = data[pos] & 0xff;
			if (t == 0xa1) headerFilter.strict = true;
			else headerFilter.strict = false;
			headerChecked = true;
		}
		if (headerFilter.strict) pos = headerFilter.parseValue(data, pos);
		if (headerFilter.strict && !headerFilter.complete) return(pos);
		pos = bodyFilter.parseValue(data, pos);
		if (!bodyFilter.complete) return(pos);
		// The trailer is looked at only when a byte remains; with no bytes left, trailerChecked
		// stays false and the trailer is skipped for this call.
		if (pos < data.length) {
			if (!trailerChecked) {
				int t = data[pos] & 0xff;
				if (t == 0xa2) trailerFilter.strict = true;
				else trailerFilter.strict = false;
				trailerChecked = true;
			}
			if (trailerFilter.strict) pos = trailerFilter.parseValue(data, pos);
			if (trailerFilter.strict && !trailerFilter.complete) return(pos);
		}
		return(decodeBody(data, pos));
	}
	@Override
	public void writeTo(BerElement ber) {
		BerElement e = new BerElement();
		e.writeHeader(stageOne.tagNumber, stageOne.tagLength);
		stageTwo.writeTo(e);
		stageThree.writeTo(e);
		if (headerFilter.strict) { headerFilter.tag = (int)0xa1; headerFilter.writeTo(e); }
		bodyFilter.writeTo(e);
		if (trailerFilter.strict) { trailerFilter.tag = (int)0xa2; e.writeTaggedBytes(trailerFilter.data, (int)0xa2); }
		e.tagByte = tag;
		ber.writeBytes(e.toEncoded());
	}
	public AsnSet2 headerFilter;
	public ByteBlock bodyFilter;
	public SpongeStateCopy trailerFilter;
	public boolean headerChecked;
	public boolean trailerChecked;
}
