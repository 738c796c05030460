package app.text;

import java.util.Vector;

public class RangeSet2
{
  public Vector<LongPair> ranges = new Vector<LongPair>();

  /** @return <code>true</code> if ranges r1 and r2 overlap, <code>false</code> otherwise */
  static public boolean overlaps(LongPair r1, LongPair r2)
  {
    // if range 1 starts within range 2
    // or if range 1 ends within range 2
    if (r1.valueA >= r2.valueA && r1.valueA <= r2.valueB || r1.valueB >= r2.valueA && r1.valueB <= r2.valueB) return true;
    // or if range 1 completely covers range 2
    if (r1.valueA <= r2.valueA && r1.valueB >= r2.valueB) return true;
    return false;
  }
}
