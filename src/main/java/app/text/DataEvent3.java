package app.text;

import java.util.EventObject;

/**
 * An event that can carry a block of bytes.
 */
public class DataEvent3 extends EventObject 
{
  public byte[] bytes = null;

  /**
   * Create a DataEvent with source.
   *
   * @param source the source of the data
   */
  public DataEvent3(Object source)
  {
    super(source);
  }
}
