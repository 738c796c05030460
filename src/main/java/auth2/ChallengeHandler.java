/*
 * Declares how a challenge is started on an Activity with a status receiver, how request
 * parameters are read, and closing.
 */
package auth2;

import android.app.Activity;

public interface ChallengeHandler {
    void doChallenge(Activity context, ChallengeParameters parameter, ChallengeStatusReceiver receiver, int requestCode);

    AuthenticationRequestParameters getAuthenticationRequestParameters();
    void close();
}
