/*
 * Holds a marker and a queue of pending Envelopes, and stores the marker's i() result as name at
 * construction, so the marker must be non-null. Each of the five overridden flag methods returns
 * true unconditionally.
 */
package app.logging2;

import java.util.Queue;

import org.slf4j.helpers.j_2;

public class QueuedEvent extends org.slf4j.helpers.d_2
{
	public j_2 marker;
	public String name;
	public Queue<Envelope> pending;
	public QueuedEvent(j_2 marker, Queue<Envelope> pending)
	{
		this.marker = marker;
		this.name = marker.i();
		this.pending = pending;
	}
	
	@Override
	public boolean e()
	{
		return true;
	}

	@Override
	public boolean a()
	{
		return true;
	}
	
	@Override
	public boolean b()
	{
		return true;
	}
	
	@Override
	public boolean g()
	{
		return true;
	}
	
	@Override
	public boolean c()
	{
		return true;
	}
}
