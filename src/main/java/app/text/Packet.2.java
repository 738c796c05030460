/*
 * Pairs an EcKey control with left and right builders. resetPair clears only the builders. clear
 * resets all three and zeroes the flags. copyFrom copies only control, and isEmpty means neither
 * pending nor complete.
 */
package app.text;

public class Packet extends BaseCipher {
	public EcKey control = new EcKey();
	public ByteBuilder left = new ByteBuilder();
	public ByteBuilder right = new ByteBuilder();
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public void resetPair() {
		left.clear();
		right.clear();
	}
	public boolean hasMore() {
		return !control.isComplete();
	}
	public void clear() {
		control.reset();
		left.reset();
		right.reset();
		control.flags = 0;
	}
	public void copyFrom(Packet p) {
		control.assign(p.control, false);
	}
	public boolean isEmpty() {
		return !control.isPending() && !control.isComplete();
	}
}
