/*
 * Drives a card-entry form whose layout depends on the selected card brand. initialize creates the
 * view model and then rebuilds the fields from the brand's CardOptions. Each edit to the card
 * number asks the view model to detect brands, either by BIN lookup or locally. The view model's
 * LiveData calls onBrandsChanged, which may switch the brand and rebuild the fields again. The
 * shared fields list decides which inputs are validated and which values reach the payment params.
 * Scan results are written straight into the card number and expiry inputs.
 */
package com.zentero.mobile.connect.checkout.uicomponent.card;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.zentero.mobile.connect.checkout.uicomponent.PaymentDetailsUiComponentContainer;
import com.zentero.mobile.connect.exception.PaymentException;

import watchers.CardHolderNameTextWatcher;
import watchers.CardNumberTextWatcher;
import watchers.ExpiryDateTextWatcher;
import watchers.PhoneTextWatcher;
import watchers.PrefixTextWatcher;
import watchers.SecurityCodeTextWatcher;

import fields.InputField;
import fields.PlainInputField;

import imagescan.ImagePickContract;

import io.card.payment.CreditCard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import model.CardOptions;
import model.PaymentParams;
import model.SecurityCodeMode;

import settings.BrandDetectionMode;
import settings.CardScanContract;
import settings.StoreCardMode;

import cardform.CardPaymentDetailsView;
import cardform.CardUiComponent;

import device.DeviceChecks;

import cardscan.ScanSupport;

import scanresult.VoucherCard;

import errors.ErrorMessages;

import cardparams.ValidationHelpers;

public class CardUiComponentContainer extends PaymentDetailsUiComponentContainer<CardPaymentDetailsView>
        implements CardUiComponent {

    /**
     * Assigned in observeBrands during initialize. onCardNumberChanged dereferences it, so typing
     * can only trigger detection after initialize has run.
     */
    public CardViewModel viewModel;

    /**
     * These fields are created lazily and reused across brand changes. Whether one counts depends
     * on its presence in the fields list, not on being non-null.
     */
    public InputField cardNumberField;
    public InputField holderNameField;
    public InputField expiryDateField;
    public InputField securityCodeField;
    public InputField prefixField;
    public InputField phoneField;

    /**
     * Both launchers are registered as field initializers, so registration happens during
     * construction. The Activity Result API requires registration before the component is started.
     */
    public final ActivityResultLauncher<Void> cardScanLauncher =
            registerForActivityResult(new CardScanContract(), this::onCreditCardScanned);

    public final ActivityResultLauncher<Void> imageLauncher =
            registerForActivityResult(new ImagePickContract(), this::onCardScanned);

    /**
     * setupFields clears and refills this list on every brand change. The order is card number,
     * holder name, expiry, security code, then prefix and phone when available.
     */
    @NonNull
    public final List<InputField> fields = new ArrayList<>();

    /**
     * These defaults apply until a brand is known. onBrandChanged replaces them with the options
     * for the chosen brand.
     */
    @NonNull
    public CardOptions cardOptions = new CardOptions();

    /**
     * null means no specific brand is selected. initialize also maps a "CARD" argument to null.
     */
    @Nullable
    public String paymentBrand;

    @Nullable
    public Integer securityCodeLength;

    public boolean storeCard;

    @NonNull
    private static PaymentException missingCardNumberException() {
        return new PaymentException(ErrorMessages.localize("Missing card number."));
    }

    /**
     * The all-caps filter is reset on every rebuild. When the holder name is not required, the
     * field stays out of the fields list and the input is hidden, so getHolderName returns null
     * even if text was typed earlier.
     */
    private void setupHolderNameField() {
        EditText holderInput = getDetailsView().getHolderInput();
        holderInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        if (holderNameField == null) {
            holderNameField = new InputField(holderInput,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        if (getSettings().isHolderNameRequired()) {
            holderNameField.setMaxLength(128)
                    .addWatcher(new CardHolderNameTextWatcher(
                                    requireContext(),
                                    s -> applyHolderNameText(holderInput, s)
                            )
                    );
            fields.add(holderNameField);

        } else {
            getDetailsView().setVisibility(holderInput, View.GONE);
        }
    }

    private void setupCardNumberField() {
        EditText cardNumberInput = getDetailsView().getCardNumberInput();
        // The change listener is attached only when the field is first created. That single
        // listener keeps brand detection running across later rebuilds.
        if (cardNumberField == null) {
            cardNumberField = new InputField(cardNumberInput,
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .setMaxLength(40)
                    .setChangeListener(this::onCardNumberChanged);
        }
        // The mask is reloaded from the current brand's pattern on every rebuild, so formatting
        // follows the brand. The watcher receives that brand's minimum and maximum number lengths.
        cardNumberField.setMask(getCardNumberPattern())
                .addWatcher(new CardNumberTextWatcher(
                                requireContext(),
                                s -> applyCardNumberText(cardNumberInput, s),
                                cardOptions.getNumberMinLength(),
                                cardOptions.getNumberMaxLength()
                        )
                ).apply();

        fields.add(cardNumberField);
    }

    private void setupSecurityCodeField() {
        EditText securityCodeInput = getDetailsView().getSecurityCodeInput();
        if (securityCodeField == null) {
            securityCodeField = new PlainInputField(securityCodeInput);
        }

        // With mode NONE the input is hidden and left out of fields, so getSecurityCodeValue
        // returns null. OPTIONAL is passed to the watcher as a flag, presumably so an empty value
        // can pass.
        if (cardOptions.getSecurityCodeMode() == SecurityCodeMode.NONE) {
            getDetailsView().setVisibility(securityCodeInput, View.GONE);

        } else {
            securityCodeField.addWatcher(new SecurityCodeTextWatcher(
                                    requireContext(),
                                    s -> applySecurityCodeText(securityCodeInput, s),
                                    cardOptions.getSecurityCodeMaxLength(),
                                    cardOptions.getSecurityCodeMode() == SecurityCodeMode.OPTIONAL)
                    ).apply();

            fields.add(securityCodeField);
            // Visibility is set back to VISIBLE explicitly because an earlier brand with mode NONE
            // may have hidden this input.
            getDetailsView().setVisibility(securityCodeInput, View.VISIBLE);
        }
    }

    private void setupFields() {
        // The list is cleared first so that a rebuild after a brand change does not add fields
        // twice. The prefix and phone fields are set up only when the view provides both inputs.
        fields.clear();
        setupCardNumberField();
        setupHolderNameField();
        setupExpiryDateField();
        setupSecurityCodeField();

        EditText prefixInput = getDetailsView().getPrefixInput();
        EditText phoneInput = getDetailsView().getPhoneInput();

        if (prefixInput != null && phoneInput != null) {
            setupPrefixField(prefixInput);
            setupPhoneField(phoneInput);
        }
    }

    private void observeBrands() {
        CardViewModel.CardViewModelFactory factory = new CardViewModel.CardViewModelFactory(
                requireContext().getApplicationContext(),
                getSettings(),
                getOptionsProvider()
        );
        // ViewModelProvider scoped to this component returns the same CardViewModel across
        // configuration changes, so the BIN cache survives them. The observer is tied to this
        // component's lifecycle.
        viewModel = new ViewModelProvider(this, factory).get(CardViewModel.class);
        viewModel.getBrands().observe(this, this::onBrandsChanged);
    }

    private void setupPrefixField(@NonNull EditText prefixInput) {
        if (prefixField == null) {
            prefixField = new InputField(prefixInput,
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .setMask("+#")
                    .addWatcher(new PrefixTextWatcher(
                            requireContext(),
                            s -> applyPrefixText(prefixInput, s)
                            )
                    )
                    .setMaxLength(6);
        }
        // Prefix and phone are added to fields only when the brand's options enable additional
        // fields. Otherwise their inputs are hidden and getPrefix and getPhone return null.
        if (cardOptions.isAdditionalFieldsEnabled()) {
            fields.add(prefixField);
            getDetailsView().setVisibility(prefixInput, View.VISIBLE);
        } else {
            getDetailsView().setVisibility(prefixInput, View.GONE);
        }
    }

    public final void applySecurityCodeText(EditText input, String text) {
        getDetailsView().applyText(input, text);
    }

    public final void applyPrefixText(EditText prefixInput, String text) {
        getDetailsView().applyText(prefixInput, text);
    }

    public final void applyPhoneText(EditText phoneInput, String text) {
        getDetailsView().applyText(phoneInput, text);
    }

    private void applyExpiryDateText(EditText expiryInput, String text) {
        getDetailsView().applyText(expiryInput, text);
    }

    private void applyHolderNameText(EditText holderInput, String text) {
        getDetailsView().applyText(holderInput, text);
    }

    public final void setupPhoneField(@NonNull EditText phoneInput) {
        if (phoneField == null) {
            phoneField = new InputField(phoneInput,
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .setMask("###-###-####")
                    .addWatcher(new PhoneTextWatcher(
                            requireContext(),
                            s -> applyPhoneText(phoneInput, s)
                            )
                    )
                    .setMaxLength(25);
        }
        if (cardOptions.isAdditionalFieldsEnabled()) {
            fields.add(phoneField);
            getDetailsView().setVisibility(phoneInput, View.VISIBLE);
        } else {
            getDetailsView().setVisibility(phoneInput, View.GONE);
        }

    }

    /**
     * This runs from initialize and from setPaymentBrand. Every brand change reloads the options
     * and rebuilds all fields.
     */
    private void onBrandChanged(@Nullable String brand) {
        cardOptions = loadCardOptions(brand);
        setupFields();
    }

    /**
     * The current brand is kept while it is still among the detected brands. Otherwise the first
     * brand in iteration order is chosen, and an empty set clears the brand. For example, with
     * brand VISA, the set {MASTER, VISA} keeps VISA, while {MASTER} switches to MASTER.
     */
    public final void onBrandsChanged(@NonNull Set<String> brands) {
        if (!brands.isEmpty()) {
            if (!brands.contains(paymentBrand)) {
                setPaymentBrand(brands.iterator().next());
            }
        } else {
            setPaymentBrand(null);
        }
        getDetailsView().showBrands(brands);
    }

    @NonNull
    public final CardOptions loadCardOptions(@Nullable String brand) {
        if (brand != null) {
            return getOptionsProvider().getOptions(brand);
        }
        return new CardOptions();
    }

    private void onCardNumberChanged(@NonNull String cardNumber) {
        // In BINLIST mode, only the first eight characters are sent, and values shorter than eight
        // characters trigger nothing, so the brand stays as it was. In any other mode the whole
        // value is checked locally on every change.
        if (getSettings().getBrandDetectionMode() == BrandDetectionMode.BINLIST) {
            if (cardNumber.length() >= 8) {
                viewModel.loadBrands(cardNumber.substring(0, 8));
            }
        } else {
            viewModel.detectBrands(cardNumber);
        }
    }

    private void applyCardNumberText(EditText cardNumberInput, String text) {
        getDetailsView().applyText(cardNumberInput, text);
    }

    @Nullable
    public final String getPrefix() {
        return prefixField != null ? getFieldValue(prefixField) : null;
    }

    @Nullable
    public final String getPhone() {
        return phoneField != null ? getFieldValue(phoneField) : null;
    }

    @NonNull
    public final String getCardNumber() {
        // A null card number becomes a PaymentException. Because createPaymentDetails calls this,
        // building the payment params fails instead of sending a null number.
        return Optional.ofNullable(cardNumberField.getValue())
                .orElseThrow(CardUiComponentContainer::missingCardNumberException);
    }

    public final void setupExpiryDateField() {
        EditText expiryInput = getDetailsView().getExpiryInput();
        if (expiryDateField == null) {
            expiryDateField = new InputField(expiryInput,
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .setMask("## / ####")
                    .setMaxLength(9);
        }

        expiryDateField
                .addWatcher(new ExpiryDateTextWatcher(requireContext(), s -> applyExpiryDateText(expiryInput, s),
                        cardOptions.getExpiryFormat(), getSettings().isShortYear()))
                .apply();

        fields.add(expiryDateField);
    }

    @Override
    public void initialize() {
        observeBrands();

        // The brand is assigned directly and onBrandChanged is called directly. setPaymentBrand
        // would return early here, because the new brand would equal the already stored value.
        paymentBrand = getBrandArgument();
        if ("CARD".equals(paymentBrand)) {
            paymentBrand = null;
        }

        onBrandChanged(paymentBrand);
        getDetailsView().attachContainer(this);
        getDetailsView().showBrand(paymentBrand);
    }

    @Nullable
    public final String getExpiryMonth() {
        // Month and year are parsed out of the masked expiry value by the watcher's static
        // helpers.
        return ExpiryDateTextWatcher.getMonth(expiryDateField.getValue());
    }

    @Nullable
    public final String getSecurityCodeValue() {
        return getFieldValue(securityCodeField);
    }

    @Nullable
    private String getExpiryYear() {
        return ExpiryDateTextWatcher.getYear(expiryDateField.getValue());
    }

    @Nullable
    private String getHolderName() {
        return getFieldValue(holderNameField);
    }

    @Override
    public void setSecurityCodeLength(int securityCodeLength) {
        this.securityCodeLength = securityCodeLength;
    }

    @Nullable
    public final String getFieldValue(@NonNull InputField field) {
        // This returns null for any field not currently in the list, even if its EditText still
        // holds text from an earlier brand.
        return fields.contains(field) ? field.getValue() : null;
    }

    /**
     * Every field is validated without stopping at the first failure, so each one refreshes its
     * error state.
     */
    public final boolean allFieldsValid() {
        boolean areValid = true;
        for (InputField field : fields) {
            field.validate();
            if (!field.isValid()) {
                areValid = false;
            }
        }
        return areValid;
    }

    @NonNull
    public final String formatExpiry(@NonNull VoucherCard card) {
        String month = card.getExpiryMonth();
        String year = card.getExpiryYear();
        // Month and year are joined with no separator, so month "MM" and year "YYYY" give
        // "MMYYYY". If either is missing the result is "", which clears the expiry input.
        return month != null && year != null ? month + year : "";
    }

    @NonNull
    public final String formatExpiryFromCard(@NonNull CreditCard card) {
        if (card.isExpiryValid()) {
            // The "00" pattern pads single-digit months, so a month of 7 becomes "07" before the
            // year is appended.
            DecimalFormat formatter = new DecimalFormat("00");
            return formatter.format(card.expiryMonth) + card.expiryYear;
        }
        return "";
    }

    @Override
    public void setPaymentBrand(@Nullable String paymentBrand) {
        // nothing to do if the brand is unchanged
        if (TextUtils.equals(this.paymentBrand, paymentBrand)) {
            return;
        }

        // The brand must be stored before onBrandChanged, because setupFields reads paymentBrand
        // through getCardNumberPattern to choose the card number mask.
        this.paymentBrand = paymentBrand;

        onBrandChanged(paymentBrand);

        // The brand is also written into the arguments bundle under "paymentBrand", so it is kept
        // with them.
        requireArguments().putString("paymentBrand", paymentBrand);

        getDetailsView().showBrand(paymentBrand);
    }

    @Override
    @Nullable
    public String getPaymentBrand() {
        return paymentBrand;
    }

    @Override
    public void setStoreCard(boolean storeCard) {
        this.storeCard = storeCard;
    }

    @Override
    public void onScanClicked() {
        // A device with a camera uses the image-pick flow. Otherwise the card.io scanner runs only
        // if ScanSupport reports it available, and in all other cases nothing happens.
        if (DeviceChecks.hasCamera(requireContext())) {
            imageLauncher.launch(null);
        } else if (ScanSupport.scanAvailable) {
            cardScanLauncher.launch(null);
        }
    }

    public final void onCardScanned(@Nullable VoucherCard scannedData) {
        if (scannedData == null) {
            return;
        }
        getDetailsView().getCardNumberInput().setText(scannedData.getCardNumber());
        getDetailsView().getExpiryInput().setText(formatExpiry(scannedData));
    }

    public final void onCreditCardScanned(@Nullable CreditCard card) {
        if (card == null) {
            return;
        }
        getDetailsView().getCardNumberInput().setText(card.getFormattedCardNumber());
        getDetailsView().getExpiryInput().setText(formatExpiryFromCard(card));
    }

    public boolean shouldStoreCard() {
        // The user's choice is forced to true only when the payment is not recurring and the mode
        // is ALWAYS. For example, a recurring payment with mode ALWAYS still returns the user's
        // storeCard value.
        if (isRecurring() || getSettings().getStoreCardMode() != StoreCardMode.ALWAYS) {
            return storeCard;
        }

        return true;
    }

    @NonNull
    public final ValidationHelpers createPaymentDetails() {
        ValidationHelpers details = new ValidationHelpers(
                getSettings().getCheckoutId(),
                paymentBrand,
                getCardNumber(),
                getHolderName(),
                getExpiryMonth(),
                getExpiryYear(),
                getSecurityCodeValue()
        );
        details.setStoreCardEnabled(shouldStoreCard());
        details.setTransactionMode(getSettings().getTransactionMode());
        details.setPrefix(getPrefix());
        details.setPhone(getPhone());
        // The security code length is attached only when enabled, and it may still be null if
        // setSecurityCodeLength was never called.
        if (getSettings().isSecurityCodeLengthEnabled()) {
            details.setSecurityCodeLength(securityCodeLength);
        }

        return details;
    }

    @NonNull
    public final String getCardNumberPattern() {
        return loadCardOptions(paymentBrand).getPattern();
    }

    @Override
    public boolean isValid() {
        return allFieldsValid();
    }

    @Override
    @NonNull
    public PaymentParams createPaymentParams() {
        return createPaymentDetails();
    }

    @Override
    public boolean isScanAvailable() {
        // This mirrors the two branches of onScanClicked, so scanning is reported available
        // exactly when a click would launch something.
        return DeviceChecks.hasCamera(requireContext()) || ScanSupport.scanAvailable;
    }
}
