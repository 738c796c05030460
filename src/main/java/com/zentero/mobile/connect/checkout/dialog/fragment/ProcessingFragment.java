/*
 * Shows a screen while a payment is being processed. It inflates ProcessingBinding and sets a
 * header title. As a ProcessingView it receives status updates, but its handler has an empty body,
 * so updates leave the screen unchanged.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment;

import ad.ProcessingView;
import ad.StatusUpdate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.R;

import app.checkout.binding.ProcessingBinding;

public class ProcessingFragment
        extends CheckoutFragment<ProcessingBinding>
        implements ProcessingView {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ProcessingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both header buttons are hidden, so the header shows only the title.
        getBinding().header.titleText.setText(R.string.K0);
        getBinding().header.backButton.setVisibility(View.GONE);
        getBinding().header.closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onStatusUpdate(@NonNull StatusUpdate status) { }
}
