/*
 * Supplies an Optional<Intent> from VariantModule.Companion.provideIntentForDebugActivity. With no
 * inputs, one stateless factory instance is held in InstanceHolder.
 */
package at.upstream.citymobil.di;

import android.content.Intent;

import at.upstream.core.common.Optional;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class VariantModule_Companion_ProvideIntentForDebugActivityFactory implements Factory<Optional<Intent>> {
  public static Optional<Intent> provideIntentForDebugActivity() {
    // Only the Optional wrapper itself must be non-null; an empty Optional passes the check.
    return Preconditions.checkNotNullFromProvides(VariantModule.Companion.provideIntentForDebugActivity());
  }

  @Override
  public Optional<Intent> get() {
    return provideIntentForDebugActivity();
  }

  public static final class InstanceHolder {
    public static final VariantModule_Companion_ProvideIntentForDebugActivityFactory INSTANCE = new VariantModule_Companion_ProvideIntentForDebugActivityFactory();

    private InstanceHolder() {
    }
  }
}
