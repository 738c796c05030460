/*
 * Wraps an inner ListIterator and converts each element that crosses it. Position queries go
 * straight to the wrapped iterator, so the indices match it exactly.
 */
package app.text;

import java.util.ListIterator;

/**
 * A list iterator that converts elements between the outer and the inner type.
 */
public abstract class ConvertingListIterator<OUT_T, IN_T> extends TransformingIterator<OUT_T, IN_T> implements ListIterator<OUT_T> 
{
  public ListIterator<IN_T> wrapped;

  public ConvertingListIterator(ListIterator<IN_T> wrapped, boolean ro)
  {
    super(wrapped,ro);
    this.wrapped= wrapped;
  }

  /**
   * Converts an outer element to the inner type.
   */
  public abstract IN_T toInner(OUT_T e);

  @Override
  public void add(OUT_T e)
  {
    // Null is stored as null without calling toInner.
    wrapped.add( e==null ? null : toInner(e) );
  }

  @Override
  public boolean hasPrevious()
  {
    return wrapped.hasPrevious();
  }

  @Override
  public int nextIndex()
  {
    return wrapped.nextIndex();
  }

  @Override
  public OUT_T previous()
  {
    IN_T next = wrapped.previous();
    // A null inner element comes back as null rather than being converted.
    return next==null ? null : toOuter(next);
  }

  @Override
  public int previousIndex()
  {
    return wrapped.previousIndex();
  }

  @Override
  public void set(OUT_T e)
  {
    // Replacing is refused on a read-only iterator; as in add, null passes through unconverted.
    if (readOnly) throw new UnsupportedOperationException(StringDecoder.decode("", 150, 46, 47));
    wrapped.set( e==null ? null : toInner(e) );
  }
}
