package at.upstream.salsa.base.dialog.countryselection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import at.upstream.salsa.base.ViewBindingDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.e_2;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CountrySelectionDialog<VB extends ViewBinding> extends ViewBindingDialog<VB> implements ze.c {
  public volatile e_2 componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public ContextWrapper componentContext;

  public boolean contextCreated;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Wraps the context before injecting. A repeat call here reuses the existing wrapper and skips
    // injection.
    ensureContext();
    inject();
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // Passes on the first attach. It fails if the dialog is reattached to another activity,
    // because the cached wrapper points at the earlier one.
    Preconditions.checkState(contextWrapper == null || e_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // The wrapper is created once and kept for the instance's lifetime.
    if (componentContext == null) {
      componentContext = e_2.b(super.getContext(), this);
      contextCreated = FragmentGetContextFix.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // This returns null only while neither the parent nor the recorded flag has a context. After
    // that, it always returns the wrapped one.
    if (super.getContext() == null && !contextCreated) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Layouts inflated through this clone resolve against the wrapped component context.
    return inflater.cloneInContext(e_2.c(inflater, this));
  }

  @Override
  public final e_2 I0() {
    // The volatile field plus the lock guarantee a single manager instance even under concurrent
    // first calls.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public e_2 createComponentManager() {
    return new e_2(this);
  }

  @Override
  public final Object k0() {
    return I0().k0();
  }

  public void inject() {
    // The flag stops the second onAttach overload from injecting again.
    if (!injected) {
      injected = true;
      ((CountrySelectionDialogInjector) k0()).injectCountrySelectionDialog((CountrySelectionDialog) UnsafeCasts.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.b(
            this,
            super.getDefaultViewModelProviderFactory());
  }
}
