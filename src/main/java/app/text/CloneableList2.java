package app.text;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A list of settings values, with the added utility of making
 * copies of settings when passed lists.
 */
public final class CloneableList2 extends ConvertingList implements Cloneable
{
  /**
  * Creates a new CloneableList object.
  */
  public CloneableList2( List wrapped, boolean ro )
  {
    super(wrapped,ro);
  }

  /**
  * Returns a copy of this list holding clones of the settings values.
  */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    Vector cloned = new Vector();

    for (int i = 0; i < wrapped.size(); i++)
    {
      cloned.add( ((SettingsHolder)get(i)).value.clone() );
    }

    return new CloneableList2(cloned,readOnly);
  }

  /**
  * Appends all elements of the specified collection to the end of this list.
  *
  * @param collection Elements to be appended to this list.
  *
  * @return true if this list changed as a result of the call.
  */
  @Override
  public boolean addAll( Collection collection )
  {
    return addAll( wrapped.size(), collection );
  }

  /**
  * Inserts  all of the elements in the specified collection into this list
  * at the specified position. Cloneable settings values are cloned before
  * they are inserted.
  *
  * @param index Index at which to insert first element from the specified collection.
  * @param collection Elements to be inserted into this list.
  *
  * @return true if this collection changed as a result of the call.
  */
  @Override
  public boolean addAll(int index, Collection collection)
  {
    if (readOnly) throw new UnsupportedOperationException(StringDecoder.decode("", 0, 40, 61));
    boolean result = false;
    Iterator it = collection.iterator();

    if (it.hasNext())
    {
      result = true;
    }

    while (it.hasNext())
    {
      Object holder = it.next();

      try
      {
        this.add(index,(SettingsHolder) ((SettingsHolder) holder).clone());
      }
      catch (CloneNotSupportedException e)
      {
        this.add(index,holder);
      }
      index++;
    }

    return result;
  }

  @Override
  public int size()
  {
    return wrapped.size();
  }

  @Override
  public Object toInner(Object holder)
  {
    return ((SettingsHolder)holder).value;
  }

  @Override
  public Object toOuter(Object holder)
  {
    return new SettingsHolder((ConfigSession)holder);
  }
}
