/*
 * Copies a Record's number, length and two flags, plus a caller-supplied counter, into fields at
 * construction, and keeps a reference to the record.
 */
package app.text;

public class StateSnapshot

{
	public Record record;
	public long sourceValue;
	public long counter;
	public int level;
	public boolean enabled;
	public boolean active;

	public StateSnapshot(Record rec, long ctr)
	{
		this.record  = rec;
		sourceValue  = rec.getNumber();
		counter      = ctr;
		level        = rec.getLength();
		enabled      = rec.hasOtherElements();
		active       = rec.hasCritical();
	}
}
