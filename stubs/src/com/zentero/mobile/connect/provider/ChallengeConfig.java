/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

/** How a challenge of the card's bank is shown; the stand-in shows none, so it holds nothing. */
public class ChallengeConfig {
    private ChallengeConfig() {
    }

    public static class Builder {
        public ChallengeConfig build() {
            return new ChallengeConfig();
        }
    }
}
