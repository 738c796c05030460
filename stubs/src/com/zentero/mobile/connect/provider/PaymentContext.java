/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

import android.app.Activity;

/** What the hosting screen gives the provider: its activity and how a bank's challenge looks. */
public interface PaymentContext {
    Activity getActivity();

    ChallengeConfig getChallengeConfig();
}
