/*
 * Maps each payment method type to the screen that shows it, pairing a fragment class with a UI
 * component container class for each screen. Callers look a screen up by type through fromType,
 * then read the two classes to build that screen. The enum holds no mutable state, so the mapping
 * stays fixed once the class is loaded.
 */
package checkout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.checkout.dialog.fragment.AciInstantPayPaymentDetailsFragment;
import com.zentero.mobile.connect.checkout.dialog.fragment.ProcessingFragment;
import com.zentero.mobile.connect.checkout.dialog.fragment.bankaccount.BankAccountTokenPaymentDetailsFragment;
import com.zentero.mobile.connect.checkout.dialog.fragment.bankaccount.DirectDebitSepaPaymentDetailsFragment;
import com.zentero.mobile.connect.checkout.dialog.fragment.card.CardPaymentDetailsFragment;
import com.zentero.mobile.connect.checkout.dialog.fragment.card.CardTokenPaymentDetailsFragment;
import com.zentero.mobile.connect.checkout.dialog.fragment.paymentmethodselection.PaymentMethodSelectionFragment;
import com.zentero.mobile.connect.checkout.uicomponent.UiComponentContainer;
import com.zentero.mobile.connect.checkout.uicomponent.aciinstantpay.AciInstantPayUiComponentContainer;
import com.zentero.mobile.connect.checkout.uicomponent.bankaccount.sepa.DirectDebitSepaUiComponentContainer;
import com.zentero.mobile.connect.checkout.uicomponent.bankaccount.token.BankAccountTokenUiComponentContainer;
import com.zentero.mobile.connect.checkout.uicomponent.card.CardUiComponentContainer;
import com.zentero.mobile.connect.checkout.uicomponent.card.token.CardTokenUiComponentContainer;
import com.zentero.mobile.connect.checkout.uicomponent.paymentmethodselection.PaymentMethodSelectionUiComponentContainer;
import com.zentero.mobile.connect.checkout.uicomponent.processing.ProcessingUiComponentContainer;

import fragment.PaymentDetailsFragment2;

/**
 * This enum represents the payment screens available in the SDK.
 * Each screen is associated to a specific {@link PaymentMethodType}.
 * It also specifies the fragment and the container view to use for the screens.
 */
public enum PaymentScreen {
    /**
     * Each constant passes a different PaymentMethodType, so fromType finds at most one match. If
     * two constants shared a type, the later one could not be found by lookup, because the scan
     * returns the first match in declaration order.
     */
    PROCESSING(PaymentMethodType.PROCESSING, ProcessingFragment.class, ProcessingUiComponentContainer.class),
    PAYMENT_METHOD_SELECTION(PaymentMethodType.PAYMENT_METHOD_SELECTION, PaymentMethodSelectionFragment.class, PaymentMethodSelectionUiComponentContainer.class),
    CARD(PaymentMethodType.CARD, CardPaymentDetailsFragment.class, CardUiComponentContainer.class),
    CARD_TOKEN(PaymentMethodType.CARD_TOKEN, CardTokenPaymentDetailsFragment.class, CardTokenUiComponentContainer.class),
    BANK_ACCOUNT_TOKEN(PaymentMethodType.BANK_ACCOUNT_TOKEN, BankAccountTokenPaymentDetailsFragment.class, BankAccountTokenUiComponentContainer.class),
    DIRECTDEBIT_SEPA(PaymentMethodType.DIRECTDEBIT_SEPA, DirectDebitSepaPaymentDetailsFragment.class, DirectDebitSepaUiComponentContainer.class),
    ACI_INSTANTPAY(PaymentMethodType.ACI_INSTANTPAY, AciInstantPayPaymentDetailsFragment.class, AciInstantPayUiComponentContainer.class);

    @NonNull
    private final PaymentMethodType type;
    @NonNull
    private final Class<? extends PaymentDetailsFragment2<?>> fragmentClass;
    @NonNull
    private final Class<? extends UiComponentContainer<?>> containerClass;

    /**
     * An enum constructor runs once per constant, when the enum is first used. The three arguments
     * are stored unchanged and returned as is by the getters.
     */
    PaymentScreen(@NonNull PaymentMethodType type,
                  @NonNull Class<? extends PaymentDetailsFragment2<?>> fragmentClass,
                  @NonNull Class<? extends UiComponentContainer<?>> containerClass) {
        this.type = type;
        this.fragmentClass = fragmentClass;
        this.containerClass = containerClass;
    }

    @NonNull
    public PaymentMethodType getType() {
        return type;
    }

    @NonNull
    public Class<? extends PaymentDetailsFragment2<?>> getFragmentClass() {
        return fragmentClass;
    }

    @NonNull
    public Class<? extends UiComponentContainer<?>> getContainerClass() {
        return containerClass;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose type is the same
     * instance as the argument, compared with == rather than equals. For example,
     * fromType(PaymentMethodType.CARD) checks PROCESSING, then PAYMENT_METHOD_SELECTION, then
     * CARD, and returns CARD.
     */
    @Nullable
    public static PaymentScreen fromType(@NonNull PaymentMethodType type) {
        for (PaymentScreen s : PaymentScreen.values()) {
            if (type == s.type) {
                return s;
            }
        }

        // Reached only when no constant carries the given type, so callers must handle a null
        // result.
        return null;
    }
}
