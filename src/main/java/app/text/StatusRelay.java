/*
 * Passes SSL status messages to the owning connection while holding that connection's lock, so
 * status handling does not interleave with other code that synchronizes on the same lock.
 */
package app.text;

public final class StatusRelay extends TlsTrustContext
{

    public final SslConnection owner;

    public StatusRelay(AsyncLogWriter writer, Object context, SslConnection connection)
    {
        super(writer, context);
        owner = connection;
    }

    @Override
    public void fireSSLStatus(String s)
    {
        synchronized(owner.lock)
        {
            owner.fireSSLStatus(s);
        }
    }
}
