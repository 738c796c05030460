/*
 * Exposes KeyModule.isEnabled of InvoiceStatusViewModel_HiltModules, which is true, as a
 * Factory<Boolean>; get defers to static provideEnabled, and InstanceHolder.INSTANCE is the shared
 * instance.
 */
package at.upstream.salsa.features.invoice;

import dagger.internal.Factory;

public final class InvoiceStatusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
   public static boolean provideEnabled() {
      return InvoiceStatusViewModel_HiltModules.KeyModule.isEnabled();
   }

   @Override
   public Boolean get() {
      return this.provideEnabled();
   }

   public static final class InstanceHolder {
      public static final InvoiceStatusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InvoiceStatusViewModel_HiltModules_KeyModule_ProvideFactory();

      private InstanceHolder() {
      }
   }
}
