/*
 * Shows the processing view and blocks the system back button while it is on screen.
 * bindUiComponent registers this container as the processing listener, and each resume
 * re-registers an enabled callback that swallows back presses.
 */
package com.zentero.mobile.connect.checkout.uicomponent.processing;

import ad.VoucherCard;
import ad.ProcessingUiComponent;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.zentero.mobile.connect.checkout.uicomponent.UiComponentContainer;

public class ProcessingUiComponentContainer extends UiComponentContainer<VoucherCard> implements ProcessingUiComponent {

    @NonNull
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // block back button
        }
    };

    @Override
    public void bindUiComponent() {
        this.getUiComponent().setProcessingListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps repeated resumes from stacking duplicate registrations, and adding
        // with this as lifecycle owner ties the callback to this container's lifecycle.
        backPressedCallback.remove();
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }
}
