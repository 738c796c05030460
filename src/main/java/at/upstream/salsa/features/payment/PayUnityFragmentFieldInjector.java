/*
 * Writes the given PaymentProvider straight into a PayUnityFragment's paymentProvider field,
 * replacing any earlier value.
 */
package at.upstream.salsa.features.payment;

import com.zentero.mobile.connect.provider.PaymentProvider;

public final class PayUnityFragmentFieldInjector {
  public static void injectPaymentProvider(PayUnityFragment frag, PaymentProvider paymentProvider) {
    frag.paymentProvider = paymentProvider;
  }
}
