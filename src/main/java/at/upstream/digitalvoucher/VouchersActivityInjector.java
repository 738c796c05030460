/*
 * Injection entry point that Hilt_VouchersActivity calls once to fill in a VouchersActivity's
 * dependencies.
 */
package at.upstream.digitalvoucher;

public interface VouchersActivityInjector {
  void injectVouchersActivity(VouchersActivity activity);
}
