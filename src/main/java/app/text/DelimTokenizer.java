package app.text;

import java.util.Enumeration;

public class DelimTokenizer implements Enumeration {
	public boolean returnDelims = true;
	public int currentPosition;
	public int peekPos;
	public String text;
	public int length;
	public String delimiters;
	public char maxDelimChar;
	public void reset() {
		this.text = "";
		this.currentPosition = 0;
		this.peekPos = -1;
		this.length = 0;
		this.delimiters = StringDecoder2.decode("\u000b##%#Zrrtr", 0, 5, 46);
		this.returnDelims = true;
	}
	public void init(String text, String delimiters) {
		this.currentPosition = 0;
		this.peekPos = -1;
		this.text = text;
		this.length = text.length();
		this.delimiters = delimiters;
		char maxDelimChar = 0;
		for(int i = 0; i < this.delimiters.length(); i++) {
			char c = this.delimiters.charAt(i);
			if(maxDelimChar < c) maxDelimChar = c;
		}
		this.maxDelimChar = maxDelimChar;
	}
	public final int skipDelimiters(int startPos) {
		if(delimiters == null) {
			delimiters = "";
		}
		if(!returnDelims) return startPos;
		while(startPos < length) {
			char c = this.text.charAt(startPos);
			if(c <= maxDelimChar && delimiters.indexOf(c) >= 0) {
				startPos++;
			} else {
				break;
			}
		}
		return startPos;
	}
	@Override
	public boolean hasMoreElements() {
		return this.hasMoreTokens();
	}
	@Override
	public Object nextElement() {
		return this.nextToken();
	}
	public DelimTokenizer() {
		this.reset();
	}
	public boolean hasMoreTokens() {
		this.peekPos = this.skipDelimiters(this.currentPosition);
		return this.peekPos < length;
	}
	public String nextToken() {
		int peek = this.peekPos;
		if(peek < 0) peek = this.skipDelimiters(this.currentPosition);
		this.currentPosition = peek;
		this.peekPos = -1;
		if(peek >= length) return "";
		int pos = peek;
		while(pos < length) {
			char c = this.text.charAt(pos);
			if(c <= maxDelimChar && delimiters.indexOf(c) >= 0) {
				break;
			} else {
				pos++;
			}
		}
		this.currentPosition = pos;
		if(!returnDelims) this.currentPosition++;
		return this.text.substring(peek, pos);
	}
}
