/*
 * Adapts KeyModule.provide to a Boolean Factory: get boxes the value from provideEnabled, which
 * forwards the call, and InstanceHolder keeps one shared instance built when that holder class
 * first loads.
 */
package at.upstream.salsa.features.personaldata;

import dagger.internal.Factory;

public final class PersonalDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provideEnabled();
    }

    public static boolean provideEnabled() {
        return PersonalDataViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        public static final PersonalDataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalDataViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
