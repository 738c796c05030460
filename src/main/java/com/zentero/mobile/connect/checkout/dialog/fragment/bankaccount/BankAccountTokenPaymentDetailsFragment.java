/*
 * Shows a saved bank account as a read-only payment option. onCreateView inflates the compact card
 * form and stores it in binding, which is assigned nowhere else in this class. showPaymentDetails
 * then fills the header, logo, holder name, grouped IBAN and pay button from one PaymentDetails
 * object, so it must run only after the view exists.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment.bankaccount;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.checkout.dialog.fragment.PaymentDetailsFragment;

import app.checkout.binding.CompactCardFormBinding;

import bankaccounttoken.PaymentDetailsView;
import bankaccounttoken.PaymentDetails;
import textformat.MaskFormatter;
import paymentdata.BankAccount;

public class BankAccountTokenPaymentDetailsFragment extends PaymentDetailsFragment<CompactCardFormBinding>
        implements PaymentDetailsView {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned root to container
        // itself, and inflating with true would give the view a parent twice.
        binding = CompactCardFormBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public final void showBankAccount(@NonNull final BankAccount bankAccount) {
        getBinding().holderText.setText(bankAccount.getHolder());
        getBinding().ibanText.setText(formatIban(bankAccount.getIban()));
    }

    // Splits the IBAN into groups of four characters for display.
    @NonNull
    private String formatIban(@NonNull final String iban) {
        // The mask has 31 placeholders: seven groups of four and a final group of three.
        final MaskFormatter maskFormatter = new MaskFormatter("#### #### #### #### #### #### #### ###");
        // The text is wrapped in an editable builder because apply works on the builder, and the
        // formatted result is read back from it with toString rather than taken from a return
        // value.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(iban);
        maskFormatter.apply(spannableStringBuilder);
        return spannableStringBuilder.toString();
    }

    @Override
    public void showPaymentDetails(@NonNull final PaymentDetails paymentDetails) {
        // The header and logo are set before the account fields and the pay button, using the
        // brand carried by paymentDetails.
        setupHeader(paymentDetails, getBinding().header);
        loadLogo(getBinding().paymentOptionMode, paymentDetails.getBrand());
        showBankAccount(paymentDetails.getBankAccount());
        setupPayButton(paymentDetails, getBinding().payButtonLayout.payButton);
    }
}
