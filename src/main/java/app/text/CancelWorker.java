/*
 * Runs on its own thread to finish a cancel: it initialises the shared ServiceHub, sends a command
 * over its session, then, if the owner's connection is ready, calls the error handler's cancel
 * callback. The finally block always cleans up the owner and finishes the activity, so the screen
 * closes on every path.
 */
package app.text;

import androidx.appcompat.app.AppCompatActivity;

import auth2.CancelCallback;

public class CancelWorker extends Thread
{
    public final AuthActivity owner;
    public final AppCompatActivity activity;

    public CancelWorker(AuthActivity owner, AppCompatActivity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            ServiceHub hub = ServiceHub.instance;

            hub.initialize();

            SessionManager session = hub.session;

            // A failed command is logged and ends the run before the readiness check, but cleanup
            // still happens.
            try {
                session.sendCommand(Messages.getPropertyStringSafe("", 279, 33, 43));
            }
            catch (CodedException e)
            {
                ServiceHub.instance.logError(e);
                return;
            }

            if (!AuthActivity.isReady(owner.connection))
            {
                hub.logVerbose(Messages.getPropertyStringSafe("", 312, 50, 114));
                return;
            }

            AuthErrorHandler handler = hub.getErrorHandler();

            try
            {
                CancelCallback callback = handler.callback;

                // The callback may be unset, in which case nothing is notified.
                if (callback != null)
                {
                    callback.cancelled();
                }
            }
            catch (NullPointerException e)
            {
                ServiceHub.instance.logErrorMessage(e.getMessage());
            }
        }
        finally
        {
            AuthActivity.cleanup(owner);

            activity.finish();
        }
    }
}
