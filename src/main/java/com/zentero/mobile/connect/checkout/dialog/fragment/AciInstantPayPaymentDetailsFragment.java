/*
 * Shows the form for the ACI_INSTANTPAY brand, which has three text inputs. The binding is
 * inflated in onCreateView. When the view model is ready, setupView wires the header, logo, focus
 * helper texts, pay button and keyboard actions. The three input getters read fields of that
 * binding for the FormView interface. Because every step goes through getBinding, onViewModelReady
 * must come after onCreateView, or an IllegalStateException is thrown.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.R;

import app.checkout.binding.CardFormBinding2;

import tc.FormView;
import tc.FormViewModel;

public class AciInstantPayPaymentDetailsFragment
        extends PaymentDetailsFragment<CardFormBinding2>
        implements FormView {

    @NonNull
    @Override
    public EditText getSecondaryInput() {
        return getBinding().secondaryInput;
    }

    @NonNull
    @Override
    public EditText getPrimaryInput() {
        return getBinding().primaryInput;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Storing the binding in the inherited field is what makes getBinding work. Passing false
        // lets the fragment manager attach the root itself.
        binding = CardFormBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Steps run in this order: header, logo, focus helpers, pay button, then keyboard actions.
     */
    public final void setupView(@NonNull FormViewModel viewModel) {
        setupHeader(viewModel, getBinding().header);
        loadLogo(getBinding().logo, "ACI_INSTANTPAY");
        setupFieldFocusListeners();
        setupPayButton(viewModel, getBinding().buttonBar.payButton);
        configureImeOptions();
    }

    @Override
    public void onViewModelReady(@NonNull FormViewModel viewModel) {
        setupView(viewModel);
    }

    private void setupFieldFocusListeners() {
        // Only the primary and secondary fields get focus helper text. The tertiary field gets
        // none.
        setFocusHelper(getBinding().primaryInputLayout, getString(R.string.o0));
        setFocusHelper(getBinding().secondaryInputLayout, getString(R.string.P));
    }

    private void configureImeOptions() {
        // The first two fields show Next to move along the form. The tertiary field shows Done,
        // which ends the sequence.
        getPrimaryInput().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        getSecondaryInput().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        getTertiaryInput().setImeOptions(EditorInfo.IME_ACTION_DONE);

    }

    @NonNull
    @Override
    public EditText getTertiaryInput() {
        return getBinding().tertiaryInput;
    }
}
