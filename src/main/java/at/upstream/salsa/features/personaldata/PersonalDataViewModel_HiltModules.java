/*
 * Holds two uninstantiable nested module classes; only KeyModule has behaviour, and its provide
 * always returns true.
 */
package at.upstream.salsa.features.personaldata;

public final class PersonalDataViewModel_HiltModules {
    private PersonalDataViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
