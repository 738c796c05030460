package com.zentero.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.wallet.PaymentData;
import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.provider.ProviderConfig;
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;

import ee.AppLogger;
import ee.DeviceFeatures;

import auth2.PaymentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kd.ErrorCode;
import kd.ErrorMessages;

import ld.PaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import pd.ValidationHelpers;

import rd.PaymentParams;

import paymentdata.Card;
import paymentdata.PaymentAccount;

/**
 * Helper class for checkout utility operations including URL validation, locale management,
 * payment parameter creation, and Google Play Services initialization.
 */
public class CheckoutHelper {

    /**
     * Only static helpers live here, so instances are never created.
     */
    private CheckoutHelper() {}

    /**
     * Creates the intent sent before the payment is submitted. It carries the selected
     * payment brand, the checkout ID and optional wallet data to the target component.
     *
     * @param sender             the activity that starts the intent
     * @param toComponentName    the target component name
     * @param paymentInfo        the payment info to process
     * @param googlePayData      the Google Pay data
     * @param samsungPayData     the Samsung Pay data
     * @param threeDsWarnings the 3DS warnings
     * @return the intent to send before submitting
     */
    @NonNull
    public static Intent createBeforeSubmitIntent(@NonNull Activity sender,
                                                  @NonNull ComponentName toComponentName,
                                                  @NonNull PaymentInfo paymentInfo,
                                                  @Nullable PaymentData googlePayData,
                                                  @Nullable CustomSheetPaymentInfo samsungPayData,
                                                  @Nullable List<PaymentResult> threeDsWarnings) {

        final Intent intent = new Intent("com.zentero.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT");
        // An explicit component plus a matching package limits delivery to that one component.
        intent.setComponent(toComponentName);
        intent.setPackage(toComponentName.getPackageName());

        // A null brand leaves the key out entirely rather than storing a null extra.
        if (paymentInfo.getPaymentBrand() != null) {
            intent.putExtra("com.zentero.mobile.connect.checkout.dialog.EXTRA_PAYMENT_BRAND", paymentInfo.getPaymentBrand());
        }

        // The checkout ID is always put, even when it is null.
        intent.putExtra("com.zentero.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID", paymentInfo.getCheckoutId());

        if (googlePayData != null) {
            intent.putExtra("com.zentero.mobile.connect.checkout.dialog.EXTRA_GOOGLE_PAY_PAYMENT_DATA", googlePayData);
        }

        if (samsungPayData != null) {
            intent.putExtra("com.zentero.mobile.connect.checkout.dialog.EXTRA_SAMSUNG_PAY_PAYMENT_DATA", samsungPayData);
        }

        // An empty list is treated like null and adds no extra. The copy is needed because
        // putParcelableArrayListExtra takes an ArrayList.
        if (threeDsWarnings != null && !threeDsWarnings.isEmpty()) {
            intent.putParcelableArrayListExtra("com.zentero.mobile.connect.checkout.dialog.EXTRA_THREEDS_WARNINGS",
                    new ArrayList<>(threeDsWarnings));
        }

        // The runtime class is used, so a subclass of the sending activity reports its own name.
        final ComponentName senderInfo = new ComponentName(sender.getPackageName(), sender.getClass().getName());
        intent.putExtra("com.zentero.mobile.connect.checkout.dialog.EXTRA_SENDER_COMPONENT_NAME", senderInfo);

        return intent;
    }

    /**
     * Parses Google payment data and extracts the payment token.
     *
     * @param jsonString    the JSON string containing Google payment data
     * @return              the extracted payment token, or null if not found
     * @throws PaymentException if JSON parsing fails
     */
    @Nullable
    public static String parseGooglePayToken(@NonNull String jsonString) throws PaymentException {
        // A missing "paymentMethodData" or "tokenizationData" object yields null. A missing
        // "token" key yields an empty string, since optString returns "" in that case.
        try {
            JSONObject paymentData = new JSONObject(jsonString);
            JSONObject paymentMethodData = paymentData.optJSONObject("paymentMethodData");

            if (paymentMethodData != null) {
                JSONObject tokenizationData = paymentMethodData.optJSONObject("tokenizationData");
                if (tokenizationData != null) {
                    return tokenizationData.optString("token");
                }
            }
            return null;
        } catch (JSONException e) {
            // The exception message may be null and is appended only when present.
            final String error = "Failed to parse Google payment token from json. " +
                    ((e.getMessage() != null) ? e.getMessage() : "");
            throw new PaymentException(
                    new ErrorMessages(ErrorCode.ERROR_CODE_GOOGLEPAY, error)
            );
        }
    }

    /**
     * Creates payment parameters for the given payment brand.
     * Handles special processing for Google Pay payments.
     *
     * @param checkoutId    the checkout ID
     * @param googlePayData the Google Pay payment data, or null for non-Google Pay payments
     * @param brand         the payment brand identifier
     * @return              the created payment parameters
     * @throws PaymentException if Google Pay token parsing fails
     */
    @NonNull
    public static PaymentInfo createPaymentParams(@NonNull String checkoutId,
                                                  @Nullable PaymentData googlePayData,
                                                  @NonNull String brand) throws PaymentException {

        // The token stays null when there is no Google Pay data. The JSON form is preferred, and
        // the payment method token is read only when toJson returns null.
        String googlePayToken = null;

        if (googlePayData != null) {
            String token = googlePayData.toJson();

            if (token != null) {
                // A parse failure surfaces as a PaymentException to the caller.
                googlePayToken = parseGooglePayToken(token);
            } else if (googlePayData.getPaymentMethodToken() != null && googlePayData.getPaymentMethodToken().getToken() != null) {
                googlePayToken = googlePayData.getPaymentMethodToken().getToken();
            }
        }

        return new PaymentParams(checkoutId, googlePayToken, brand);
    }
    
    /**
     * Finds a payment option for the given payment brand.
     * Checks both regular payment accounts and stored card accounts.
     *
     * @param brand          the payment brand identifier
     * @param paymentAccounts the array of available payment accounts
     * @return               the first matching payment account, or null if none found
     */
    @Nullable
    public static PaymentAccount findPaymentOption(@NonNull String brand,
                                                   @Nullable PaymentAccount[] paymentAccounts) {
        // Matching uses array order and the first hit wins. An account matches when its brand
        // equals the brand exactly and isPaymentOptionValid is false. For brand "CARD" in any
        // case, any account with a card for which isPaymentOptionValid is false also matches. A
        // null array yields null.
        if (paymentAccounts != null) {
            for (PaymentAccount paymentAccount : paymentAccounts) {
                if (paymentAccount.getBrand().equals(brand)
                        && !CheckoutHelper.isPaymentOptionValid(paymentAccount)) {
                    return paymentAccount;
                } else if (brand.equalsIgnoreCase("CARD")
                        && !CheckoutHelper.isPaymentOptionValid(paymentAccount)
                        && paymentAccount.getCard() != null) {
                    return paymentAccount;
                }
            }
        }
        return null;
    }

    /**
     * Installs the Google Play Services security provider if needed.
     *
     * @param context        the application context
     */
    public static void initSecurityProvider(@NonNull Context context,
                                            @NonNull String googlePlayWarning,
                                            @NonNull ProviderConfig.Mode mode) {
        // Installation is tried only when the device flag says Play Services exist. Failures are
        // logged and swallowed, so checkout continues without the provider.
        if (DeviceFeatures.googlePlayServicesAvailable) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException
                    | GooglePlayServicesNotAvailableException e) {
                AppLogger.logError(e);
            }
        }
    }

    /**
     * Checks the expiry date of the card stored in a payment account.
     *
     * @param paymentAccount the payment account to check
     * @return false if there is no account or no card, otherwise the result of the expiry check
     */
    public static boolean isPaymentOptionValid(@Nullable PaymentAccount paymentAccount) {
        // Without an account or a card there is nothing to check, so the result is false.
        if (paymentAccount == null || paymentAccount.getCard() == null) {
            return false;
        }

        Card paymentAccountDetails = paymentAccount.getCard();

        return ValidationHelpers.checkExpiryDate(paymentAccountDetails.getExpiryMonth(),
                paymentAccountDetails.getExpiryYear());
    }

    /**
     * Validates a redirect URL.
     *
     * @param url the URL to validate
     * @throws PaymentException if the URL is null, empty, or not a valid HTTP/HTTPS URL
     */
    public static void validateRedirectUrl(@Nullable String url) {
        // Only emptiness and the text prefix are checked; the rest of the URL is not parsed.
        try {
            if (url == null || url.isEmpty()) {
                throw new PaymentException(ErrorMessages.missingValue("Redirect URL is null or empty."));
            }

            if (!(url.startsWith("http") || url.startsWith("https"))) {
                throw new PaymentException(ErrorMessages.invalidValue(
                        "Redirect URL is not valid: " + url));
            }
        } catch (Throwable thrown) {
            // The PaymentException reaches callers unchanged, even though this method declares no
            // checked exception.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a redirect URI for the checkout.
     *
     * @param context the context
     * @return the redirect URI string
     */
    @NonNull
    public static String buildRedirectUri(@NonNull Context context) {
        // The result has the form "<V0 text>://<package name>.<O0 text>". For package
        // "com.example.shop" this gives "<V0 text>://com.example.shop.<O0 text>".
        return context.getString(R.string.V0) + "://" +
                context.getPackageName() + "." +
                context.getString(R.string.O0);
    }

    /**
     * Gets the current language from the device configuration.
     *
     * @param context the context
     * @return the ISO language code (e.g., "en", "de", "cs")
     */
    @NonNull
    public static String getCurrentLanguage(@NonNull Context context) {
        // Index 0 is the primary locale in the device list. Configuration.getLocales needs API
        // level 24 or above.
        return context.getResources()
                .getConfiguration()
                .getLocales()
                .get(0)
                .getLanguage();
    }

    /**
     * Sets the locale for the given context based on the language code.
     *
     * @param context the context to apply the locale to
     * @param locale  the ISO3166-1 coded locale string in the format "language_country"
     *                (e.g., "de_AT", "en_US")
     */
    public static void setLocale(@NonNull Context context, @NonNull String locale) {
        Configuration config = context.getResources().getConfiguration();
        // Exactly two parts are required. "de_AT" becomes Locale("de", "AT"), while "de" or
        // "de_AT_x" returns without any change.
        String[] localeParts = locale.split("_");

        if (localeParts.length != 2) {
            return;
        }

        Locale newLocale = new Locale(localeParts[0], localeParts[1]);
        // This changes the process-wide default, which formatAmount in PaymentDetailsFragment
        // reads.
        Locale.setDefault(newLocale);

        // The current configuration is copied rather than modified in place.
        Configuration newConfig = new Configuration(config);
        newConfig.locale = newLocale;
        context.getResources().updateConfiguration(newConfig,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Rethrows the given throwable without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so a checked throwable passes through unchecked. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
