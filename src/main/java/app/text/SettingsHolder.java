/*
 * Wraps a ConfigSession that is built empty, built from settings, or passed in directly.
 */
package app.text;

public class SettingsHolder implements Cloneable
{
    public ConfigSession session = null;

    public SettingsHolder()
    {
        session = new ConfigSession();
    }

    public SettingsHolder(int validity, String server, String cookie, String token)
        throws CodedException
    {
        try
        {
            session = new ConfigSession(validity, server, cookie, token);
        }
        catch (CodedException2 error)
        {
            // Rewraps the session's CodedException2 so callers deal only with CodedException.
            throw new CodedException(error);
        }
    }

    public SettingsHolder(ConfigSession session)
    {
        this.session = session;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Builds a new holder around a clone of the session instead of calling super.clone, so the
        // copy gets its own session.
        return(new SettingsHolder((ConfigSession)session.clone()));
    }
}
