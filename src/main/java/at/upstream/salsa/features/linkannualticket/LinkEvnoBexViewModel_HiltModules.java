/*
 * Holds an empty abstract BindsModule and a KeyModule whose isEnabled returns true; private
 * constructors block outside instantiation.
 */
package at.upstream.salsa.features.linkannualticket;

public final class LinkEvnoBexViewModel_HiltModules {
   private LinkEvnoBexViewModel_HiltModules() {
   }

   public abstract static class BindsModule {
      private BindsModule() {
      }
   }

   public static final class KeyModule {
      private KeyModule() {
      }

      public static boolean isEnabled() {
         return true;
      }
   }
}
