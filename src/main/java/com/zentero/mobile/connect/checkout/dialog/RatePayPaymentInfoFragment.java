package com.zentero.mobile.connect.checkout.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.R;

import ld.PaymentInfo;

import wd.RatePayPaymentParams;

/**
 * Fragment for collecting payment information for the Rate Pay payment brand.
 * <p>
 * This fragment collects the user's date of birth.
 * </p>
 */
public class RatePayPaymentInfoFragment extends PaymentInfoFragment {

    /** Input layout for entering the date of birth */
    public DateOfBirthInputLayout dateOfBirthLayout;

    /**
     * Builds payment info if date of birth is valid.
     *
     * @return a {@link wd.RatePayPaymentParams} or null if date of birth is invalid
     */
    @Nullable
    private PaymentInfo buildPaymentInfo() {
        // Build payment info if date of birth is valid.
        if (dateOfBirthLayout.isValid() &&
                dateOfBirthLayout.getDateOfBirth() != null) {
            // A failed construction returns null just like invalid input, so callers cannot tell
            // the two apart.
            try {
                return new RatePayPaymentParams(checkoutSettings.getCheckoutId(),
                        dateOfBirthLayout.getDateOfBirth());
            } catch (Exception e) {
                // Failed creation yields no payment info.
            }
        }
        return null;
    }

    /**
     * Binds the date of birth input layout from the provided view.
     *
     * @param view The root view containing the date of birth layout
     */
    private void bindViews(View view) {
        // The layout is null until onViewCreated runs, and buildPaymentInfo dereferences it
        // without a check.
        dateOfBirthLayout = view.findViewById(R.id.Y);
        configureDateOfBirthInput();
    }

    /**
     * Configures the date of birth input with hint, content description, helper text,
     * IME options, and input validator.
     */
    private void configureDateOfBirthInput() {
        // The hint doubles as the content description, so accessibility services read the same
        // text.
        dateOfBirthLayout.setHint(getString(R.string.n0));
        dateOfBirthLayout.getEditText().setContentDescription(getString(R.string.n0));
        dateOfBirthLayout.setHelperText(getString(R.string.S));
        // This is the only field here, so the keyboard action finishes input.
        dateOfBirthLayout.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        // isValid in buildPaymentInfo depends on this validator being installed.
        dateOfBirthLayout.setInputValidator();
    }

    @Nullable
    @Override
    public PaymentInfo getPaymentInfo() {
        // Null whenever the date is invalid, missing or rejected by RatePayPaymentParams.
        return buildPaymentInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.v,
                container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }
}
