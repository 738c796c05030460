/*
 * Holds a label and value, both empty by default, plus optional codec and parent.
 */
package app.text;

public class TagInfo 
{
  public String label= ""; 
  public String value= "";
  public TwoStageCodec type= null;
  public BaseRecord3 parent= null;
}
