/*
 * Presents a List of inner elements as a List of outer elements, converting on every read and
 * write through the toOuter and toInner hooks by way of the inherited null-aware helpers. The one
 * readOnly flag guards the mutators here and is handed on to iterators and sublists. Those call
 * back into this list's hooks, so a subclass's conversions stay consistent everywhere.
 */
package app.text;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * A list view that converts elements between an outer and an inner type.
 */
public abstract class ConvertingList<OUT_T, IN_T> extends ConvertingCollection<OUT_T, IN_T> implements List<OUT_T>
{

  public List<IN_T> wrapped;

  public ConvertingList( List<IN_T> wrapped,  boolean ro )
  {
    super(wrapped,ro);
    this.wrapped= wrapped;
  }

  @Override
  public void add(int index,OUT_T e)
  {
    if (readOnly) throw new UnsupportedOperationException(StringDecoder.decode("", 0, 40, 42));
    wrapped.add( index, innerOrNull(e) );
  }

  @Override
  public boolean addAll( int index, Collection<? extends OUT_T> c)
  {
    // Index-based bulk insertion is refused outright; a subclass must override it to support it.
    throw new RuntimeException(StringDecoder.decode("", 40, 30, 51));
  }

  @Override
  public OUT_T get(int index)
  {
    return outerOrNull( wrapped.get(index) );
  }

  @Override
  public int indexOf(Object o)
  {
    // The argument is converted to the inner type before searching, so matching depends on the
    // inner elements' equals.
    return wrapped.indexOf( innerOrNull( (OUT_T)o ) );
  }

  @Override
  public int lastIndexOf(Object o)
  {
    return wrapped.lastIndexOf( innerOrNull( (OUT_T)o ) );
  }

  @Override
  public ListIterator<OUT_T> listIterator()
  {
    return listIterator(0);
  }

  @Override
  public ListIterator<OUT_T> listIterator(int pos)
  {
    // The anonymous iterator forwards its conversions to this list, so overriding toOuter or
    // toInner here also changes iteration.
    return new ConvertingListIterator<OUT_T, IN_T>( wrapped.listIterator(pos), readOnly )
    {
      @Override
      public OUT_T toOuter(IN_T e)
      {
        return ConvertingList.this.toOuter(e);
      }

      @Override
      public IN_T toInner(OUT_T e)
      {
        return ConvertingList.this.toInner(e);
      }
    };
  }

  @Override
  public OUT_T remove(int pos)
  {
    if (readOnly) throw new UnsupportedOperationException(StringDecoder.decode("", 70, 40, 73));
    return outerOrNull( wrapped.remove(pos) );
  }

  @Override
  public OUT_T set(int pos, OUT_T e)
  {
    if (readOnly) throw new UnsupportedOperationException(StringDecoder.decode("", 110, 40, 105));
    return outerOrNull( wrapped.set( pos, innerOrNull(e) ) );
  }

  @Override
  public List<OUT_T> subList( int start, int end )
  {
    // The sublist wraps the inner list's backed view, so changes made through it reach this list.
    return new ConvertingList<OUT_T,IN_T>(wrapped.subList(start,end),readOnly)
    {
      @Override
      public IN_T toInner(OUT_T e) { return ConvertingList.this.toInner(e); }
      @Override
      public OUT_T toOuter(IN_T e) { return ConvertingList.this.toOuter(e); }
    };
  }
}
