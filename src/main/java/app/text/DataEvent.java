/*
 * Event object carrying an optional byte payload, name, message, detail text and success flag, all
 * unset by default.
 */
package app.text;

import java.util.EventObject;

public class DataEvent extends EventObject
{
  // Event message payloads
  public byte[] payload = null;
  public String name = null;
  public String message = null;
  public String detail = null;
  public boolean success = false;

  public DataEvent(Object source)
  {
    super(source);
  }
}
