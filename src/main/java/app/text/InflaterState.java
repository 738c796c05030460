/*
 * Pairs an int state with an Inflater in nowrap mode, which reads raw deflate data without a zlib
 * header or checksum.
 */
package app.text;

import java.util.zip.Inflater;

public class InflaterState
{
  public int state;
  public Inflater inflater;

  public InflaterState()
  {
    inflater = new Inflater(true);
  }
}
