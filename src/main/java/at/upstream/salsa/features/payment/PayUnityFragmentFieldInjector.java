package at.upstream.salsa.features.payment;

import com.zentero.mobile.connect.provider.q_2;

public final class PayUnityFragmentFieldInjector {
  public static void injectPaymentProvider(PayUnityFragment frag, q_2 paymentProvider) {
    // Overwrites the field directly; a null paymentProvider is stored as is.
    frag.paymentProvider = paymentProvider;
  }
}
