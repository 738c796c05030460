/*
 * Adds two byte builders and a width of 2 to BaseCipher; equality with another ModeState compares
 * both builders' bytes and the width, and otherwise defers to BaseCipher.
 */
package app.text;

public class ModeState extends BaseCipher {
	public ByteBuilder first = new ByteBuilder();
	public ByteBuilder second = new ByteBuilder();
	public int width = 2;
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	@Override
	public boolean equals(Object o) {
		return o instanceof ModeState ? ((ModeState)o).first.equalsBytes(this.first.toBytes())
		&& ((ModeState)o).second.equalsBytes(this.second.toBytes())
		&& ((ModeState)o).width == this.width : super.equals(o);
	}
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
