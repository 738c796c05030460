package app.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps named entries in groups and finds them by name, most recent first.
 */
public class NameIndex
{
  public List<NamedString> current;  // group being filled, also held in 'groups'
  public List<List<NamedString>> groups= new ArrayList();
  public int pendingNulls= 0;

  public void add( NamedString ns )
  {
    if (current == null)
    {
      if (pendingNulls > 0)
      {
        // Add N nulls - 1.. if N==0, add none
        for (int i = 0; i < pendingNulls-1 ; i++) groups.add(null);
        pendingNulls= 0;
      }

      List<NamedString> newList= new ArrayList();
      groups.add( newList );
      current = newList;
    }

    current.add(ns);
  }

  public NamedString find( String keyvalue )
  {
    if (keyvalue == null) keyvalue="";
    for (int i= groups.size()-1; i >= 0; --i) // Check reverse to get 'last first'
    {
      List<NamedString> sublist = groups.get(i);
      if (sublist == null) continue;

      for (int j=0; j<sublist.size(); ++j)
      {
        NamedString ns= sublist.get(j);
        if (keyvalue.equals(ns.prefix)) return ns;
      }
    }

    return null; // Not found
  }
}
