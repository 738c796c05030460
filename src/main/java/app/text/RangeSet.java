package app.text;

import java.util.Vector;

public class RangeSet 
{
	public LongRange head = null;
	public LongRange tail = null;
	
	/**
	 * Removes the given start/end pairs from this set and returns the
	 * removed pieces as start/end pairs.
	 */
	public Vector subtract(long[] ranges)
	{
		LongRange r, next;
		long x1, x2;
		int i;
		Vector result = new Vector();
		
		r = head;
		i = 0;
		while(r != null && i < ranges.length) 
		{
			x1 = ranges[i];
			x2 = ranges[i + 1];
			
			if(x1 < r.start)
			{
				if(x2 < r.start)
				{
					// range lies entirely before this one
					
					i += 2;
					continue;
				}
				
				if(x2 < r.end) 
				{
					// subtract start to x2 from this range
					
					result.add(r.start);
					result.add(x2);
					
					r.start = x2 + 1;
					i += 2;
					continue;
				}
				
				// subtract entire range
				
				result.add(r.start);
				result.add(r.end);
				next = r.next;
				unlink(r);
				r = next;
				continue;
			}
			
			if(x1 > r.end)
			{
				// no overlap
				
				r = r.next;
				continue;
			}
			
			if(x2 < r.end) 
			{
				if(x1 == r.start) 
				{
					// start of this range
					
					result.add(r.start);
					result.add(x2);
					
					r.start = x2 + 1;
				}
				else 
				{
					// middle of this range -> split

					result.add(x1);
					result.add(x2);

					LongRange r2 = new LongRange(r.start, x1 - 1);
					r.start = x2 + 1;

					if(head == r) head = r2;
					r2.prev = r.prev;
					r2.next = r;
					if(r.prev != null) r.prev.next = r2;
					r.prev = r2;
				}
				
				i += 2;
				continue;
			}
			
			if(x1 != r.start) {
				// end of this range
				
				result.add(x1);
				result.add(r.end);
				
				r.end = x1 - 1;
				r = r.next;
				continue;
			}
			
			// whole range covered
			
			result.add(r.start);
			result.add(r.end);
			
			next = r.next;
			unlink(r);
			r = next;
		}
		
		return result;
	}
	
	public final void unlink(LongRange r)
	{
		if(head == r) head = r.next;
		if(tail == r) tail = r.prev;

		if(r.prev != null) r.prev.next = r.next;
		if(r.next != null) r.next.prev = r.prev;
		r.prev = null;
		r.next = null;
	}
}
