/*
 * Presents a delegate collection of one element type as a collection of another, converting each
 * element through the subclass's toInner and toOuter. Lookups and mutations convert the outer
 * argument to the inner form before handing it to the delegate, while iteration wraps the
 * delegate's iterator and converts each element on the way out. Null passes through unconverted in
 * both directions. When readOnly is set, the mutating methods throw UnsupportedOperationException
 * before the delegate is touched.
 */
package app.text;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public abstract class ConvertingCollection<OUT_T, IN_T> implements Collection<OUT_T> {

	public Collection delegate;
	public boolean readOnly;

	public ConvertingCollection(Collection delegate, boolean readOnly) {
		super();
		this.delegate = delegate;
		this.readOnly = readOnly;
	}

	@Override
	public boolean add(OUT_T e) {
		if (readOnly)
			throw new UnsupportedOperationException(StringDecoder2.decodeString("", 0, 40, 39));
		return delegate.add(innerOrNull(e));
	}

	@Override
	public boolean addAll(Collection<? extends OUT_T> c) {
		throw new RuntimeException(StringDecoder2.decodeString("", 40, 30, 71));
	}

	@Override
	public void clear() {
		if (readOnly)
			throw new UnsupportedOperationException(StringDecoder2.decodeString("", 70, 40, 107));
		delegate.clear();
	}

	@Override
	public boolean contains(Object o) {
		return delegate.contains(innerOrNull((OUT_T) o));
	}

	@Override
	public boolean containsAll(Collection c) {
		for (Object e : c)
			if (!contains(e))
				return false;
		return true;
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public Iterator<OUT_T> iterator() {

		return new TransformingIterator<OUT_T, IN_T>(delegate.iterator(), readOnly) {
			@Override
			public OUT_T transform(IN_T e) {
				return toOuter(e);
			}
		};
	}

	@Override
	public boolean remove(Object o) {
		if (readOnly)
			throw new UnsupportedOperationException(StringDecoder2.decodeString("", 110, 40, 54));
		return delegate.remove(innerOrNull((OUT_T) o));
	}

	@Override
	public boolean removeAll(Collection c) {
		if (readOnly)
			throw new UnsupportedOperationException(StringDecoder2.decodeString("", 150, 40, 109));
		boolean res = false;
		for (Object e : c) {
			if (remove(e))
				res = true;
		}
		return res;
	}

	@Override
	public boolean retainAll(Collection c) {
		if (readOnly)
			throw new UnsupportedOperationException(StringDecoder2.decodeString("", 190, 40, 80));
		boolean res = false;
		// The loop is driven by the wrapped delegate iterator's hasNext, and removal goes straight
		// to that source iterator, so the delegate itself drops each element whose converted form
		// is not contained in c.
		for (Iterator<OUT_T> iterator = iterator(); ((TransformingIterator) iterator).source.hasNext();) {
			Object e = iterator.next();
			if (!c.contains(e)) {
				((TransformingIterator) iterator).source.remove();
				res = true;
			}
		}
		return res;
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public Object[] toArray() {
		return toArray(new Object[size()]);
	}

	@Override
	public <T> T[] toArray(T[] a) {
		// Follows the Collection contract: an array that is too small is replaced by a new one of
		// the same component type, and a larger one gets a null just after the last element; for
		// example, size 2 copied into length 5 sets index 2 to null.
		if (a.length < size())
			a = (T[]) Array.newInstance(a.getClass().getComponentType(), size());
		int i = 0;
		for (Iterator<OUT_T> iterator = iterator(); ((TransformingIterator) iterator).source.hasNext(); i++)
			a[i] = (T) iterator.next();
		if (a.length > size())
			a[size()] = null;
		return a;
	}

	public final IN_T innerOrNull(OUT_T e) {
		return e == null ? null : toInner(e);
	}

	public final OUT_T outerOrNull(IN_T e) {
		return e == null ? null : toOuter(e);
	}

	public abstract OUT_T toOuter(IN_T in);

	public abstract IN_T toInner(OUT_T in);

}
