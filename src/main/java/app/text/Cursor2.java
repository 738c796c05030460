/*
 * Tracks a cipher suite chosen by numeric id and a counter whose nextId returns 0, 1, 2 and so on
 * until reset.
 */
package app.text;

public class Cursor2
{
  public int index;
  public CipherSuite suite;
  public boolean dirty= false;
  public long counter= 0;
  public boolean enabled= true;

  public void reset()
  {
    dirty= true;
    counter= 0;
  }

  public void select( int algorithm )
  {
    boolean active = enabled;
    // An unknown id leaves suite null.
    CipherSuite cs= (CipherSuite)CipherSuite.byId.get( new Integer(algorithm) );
    suite= cs==null ? null : cs.create(active);
  }

  public long nextId() { return counter++; }
}
