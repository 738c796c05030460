package at.upstream.salsa.features.payment;

// Injects the dependencies of a PayUnityActivity.
public interface PayUnityActivityInjector {
  /**
   * Fills activity's fields in place and returns nothing; callers keep the same instance.
   */
  void inject(PayUnityActivity activity);
}
