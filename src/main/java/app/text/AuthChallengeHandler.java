/*
 * Drives an authentication challenge through the session held by the shared SDK singleton.
 * getAuthenticationRequestParameters builds request parameters once from session commands and the
 * tunnel's token and secret, then caches them. doChallenge shows a progress dialog on the UI
 * thread, sends the challenge response values and the timeout to the session, and blocks on
 * AuthActivity.waitForResult; it starts the challenge activity only if that returns true. close
 * clears the cached parameters and the dialog, then disconnects the session. doChallenge,
 * getProgressView and close share the progressDialog field, so the first of them to need a dialog
 * creates it and later calls reuse it until close.
 */
package app.text;

import android.app.Activity;
import android.app.ProgressDialog;

import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;

import auth2.VoucherCard;
import auth2.ChallengeCallback;
import auth2.ChallengeHandler;
import auth2.ChallengeResponse;

import java.util.Objects;

public class AuthChallengeHandler implements ChallengeHandler {

    /**
     * Client identifier sent with the authentication request.
     */
    public final String clientId;

    /**
     * Cached authentication request data.
     */
    public CipherParams4 authRequestParameters;

    /**
     * Image name for the progress dialog, also passed to the session.
     */
    public final String imageName;

    /**
     * Progress dialog shown while the challenge is being prepared.
     */
    public AppDialog progressDialog;

    /**
     * Both values are stored unchanged: clientId is sent as the first command when parameters are
     * built, and imageName is used as the session region and as the dialog image.
     */
    public AuthChallengeHandler(String imageName, String clientId) {
        this.imageName = imageName;
        this.clientId = clientId;
    }

    /**
     * Drops cached state, dismisses the dialog and disconnects the session.
     */
    @Override
    public void close() {
        final IpWorksSdk sdk = IpWorksSdk.instance;
        String logname = SdkUtils.decode("", 273, 18, 71);
        if (sdk.session != null) sdk.session.log(2, logname, IpWorksSdk.logTag);

        // Clearing the cache makes the next getAuthenticationRequestParameters call rebuild the
        // parameters from the session instead of returning stale ones.
        this.authRequestParameters = null;
        if (progressDialog != null)
            progressDialog.dismiss();
        // Dropping the dialog means the next doChallenge or getProgressView builds a new one from
        // the client configuration current at that time.
        this.progressDialog = null;
        sdk.ensureInitialized();
        sdk.session.disconnect();
    }

    /**
     * Sends the challenge data to the session and starts the challenge activity.
     */
    @Override
    public void doChallenge(final Activity activity, final ChallengeResponse challengeResponse,
                   final ChallengeCallback challengeCompletionCallback, final int timeout) {
        // Timeouts below 5 are rejected before any state changes; for example 4 throws and 5
        // proceeds.
        if (timeout < 5)
            throw new InvalidInputException(SdkUtils.decode("", 90, 48, 117));

        // report errors to the specified callback.
        final IpWorksSdk sdk = IpWorksSdk.instance;
        sdk.errorHandler = new CallbackForwarder(challengeCompletionCallback);
        sdk.ensureInitialized();

        // retrieve components of challenge response.
        final SessionManager session = sdk.session;
        boolean success;
        try {
            // The dialog is created and shown on the UI thread, as Android requires. The rest of
            // the method continues on the calling thread, so commands may be sent before the
            // dialog appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        final IpWorksSdk sdk = IpWorksSdk.instance;
                        String logname = SdkUtils.decode("", 247, 26, 109);
                        if (sdk.session != null) sdk.session.log(2, logname, IpWorksSdk.logTag);
                        ClientConfig clientConfig = sdk.clientConfig;
                        boolean caching = clientConfig.enableCaching;
                        boolean retry = clientConfig.enableRetry;
                        String imageName = AuthChallengeHandler.this.imageName;
                        AppDialog dialog = new AppDialog(activity);
                        if (sdk.clientConfig.enableCompression)
                            dialog.minDisplayMillis = 2000;
                        dialog.enabled = retry;
                        dialog.keepBackground = caching;
                        dialog.imageName = imageName;
                        dialog.customLayout = true;
                        progressDialog = dialog;
                    }
                    progressDialog.show();
                }
            });
            // A CodedException from these session calls is logged, reported and ends the method
            // after dismissing the dialog; it is not rethrown.
            String error = null;
            try {
                error = challengeResponse.e();
                session.setAuthToken(Objects.toString(challengeResponse.d(), ""));
                // The three extra commands are sent only when the first value read is null or
                // empty.
                if (error == null || error.length() == 0) {
                    String command = SdkUtils.decode("", 138, 17, 52) + Objects.toString(challengeResponse.c(), "");
                    session.sendCommand(command);
                    String command2 = SdkUtils.decode("", 155, 20, 77) + Objects.toString(challengeResponse.a(), "");
                    session.sendCommand(command2);
                    String command3 = SdkUtils.decode("", 175, 17, 3) + Objects.toString(challengeResponse.b(), "");
                    session.sendCommand(command3);
                    // Clearing error here means an empty string reaches setResult as null, the
                    // same as a missing error.
                    error = null;
                }
                session.setResult(error);
                // The validated timeout is appended to the command as a decimal number, so a
                // timeout of 30 is sent as its prefix followed by "30".
                String command4 = SdkUtils.decode("", 192, 14, 121) + timeout;
                session.sendCommand(command4);
            } catch (CodedException e) {
                final IpWorksSdk current = IpWorksSdk.instance;
                current.logVerbose(SdkUtils.decode("", 206, 41, 21) + e.toString());
                current.reportError(e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
                return;
            }
            // The method blocks here until waitForResult returns; its boolean alone decides
            // whether the challenge activity is launched.
            success = AuthActivity.waitForResult(null);
        } catch (Throwable e) {
            // Any other failure, including one thrown while waiting, dismisses the dialog and is
            // then rethrown to the caller unchanged.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            });
            throw e;
        }
        // On a false result the dialog is dismissed and no activity is started.
        if (!success) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
        // The intent is built from the same session the commands were sent to. This runs after the
        // dialog dismissal has been posted to the UI thread.
        activity.startActivity(SdkUtils.createChallengeIntent(session, activity));
    }

    /**
     * Builds and caches the authentication request parameters.
     */
    @Override
    public VoucherCard getAuthenticationRequestParameters() {
        // Parameters are built only on the first call after construction or close; later calls
        // return the same object.
        if (this.authRequestParameters == null) {
            IpWorksSdk sdk = IpWorksSdk.instance;
            sdk.ensureInitialized();
            SessionManager session = sdk.session;
            session.ensureConnected();
            String token;
            String name;
            String pan;
            String secret;
            try {
                // The client id command is sent before the region is set and before the tunnel is
                // read, so later commands run against that client.
                session.sendCommand(SdkUtils.decode("", 0, 16, 42) + clientId);
                session.setRegion(imageName);
                TunnelClient sessionToken = session.session;
                if (sessionToken == null) {
                    token = "";
                } else {
                    try {
                        // initialize the tunnel once before reading its token
                        if (!sessionToken.initialized) {
                            sessionToken.initialize();
                            sessionToken.initialized = true;
                        }
                        token = sessionToken.connection.getToken();
                    } catch (TunnelException te) {
                        // Tunnel failures are wrapped so the outer catch logs them and rethrows
                        // them as WrappedSdkException, like session errors.
                        throw new CodedException(te);
                    }
                }
                // These three command results, taken in this order, supply the second, third and
                // fifth constructor arguments below.
                name = session.sendCommand(SdkUtils.decode("", 16, 10, 11));
                pan = session.sendCommand(SdkUtils.decode("", 26, 21, 110));
                secret = session.sendCommand(SdkUtils.decode("", 47, 18, 118));
            } catch (CodedException e) {
                IpWorksSdk.instance.logVerbose(SdkUtils.decode("", 65, 25, 7) + e.toString());
                throw new WrappedSdkException(e);
            }
            TunnelClient idToken;
            // The tunnel is read again here, and its secret becomes an empty string when there is
            // no tunnel, matching the empty token above.
            this.authRequestParameters = new CipherParams4(session.getDisplayText(), name, pan,
                    (idToken = session.session) != null ? idToken.connection.getSecret() : "",
                    secret, clientId, token);
        }
        return authRequestParameters;
    }

    /**
     * Returns the progress dialog, creating it on first use.
     */
    public ProgressDialog getProgressView(Activity activity) {
        // Builds the same dialog as doChallenge: compression sets a minimum display of 2000 ms,
        // retry sets enabled, and caching sets keepBackground. It creates the dialog but does not
        // show it.
        if (progressDialog == null) {
            final IpWorksSdk sdk = IpWorksSdk.instance;
            String logname = SdkUtils.decode("", 247, 26, 109);
            if (sdk.session != null) sdk.session.log(2, logname, IpWorksSdk.logTag);
            ClientConfig clientConfig = sdk.clientConfig;
            boolean caching = clientConfig.enableCaching;
            boolean retry = clientConfig.enableRetry;
            String imageName = AuthChallengeHandler.this.imageName;
            AppDialog dialog = new AppDialog(activity);
            if (sdk.clientConfig.enableCompression)
                dialog.minDisplayMillis = 2000;
            dialog.enabled = retry;
            dialog.keepBackground = caching;
            dialog.imageName = imageName;
            dialog.customLayout = true;
            progressDialog = dialog;
        }
        return progressDialog;
    }
}
