/*
 * Groups two nested types that have private constructors, as the outer class does;
 * KeyModule.isEnabled always returns true and BindsModule declares nothing.
 */
package at.upstream.salsa.features.configurator.students;

public final class StudentTicketViewModel_HiltModules {
   private StudentTicketViewModel_HiltModules() {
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
