/*
 * Hilt base class for the country selection dialog that injects it on attach through
 * CountrySelectionDialogInjector. Each onAttach overload first ensures one wrapped component
 * context exists, then calls inject(), which runs at most once because of the injected flag.
 * getContext returns that wrapper, and onGetLayoutInflater clones the inflater around a fresh
 * wrapper, so inflated views resolve through the fragment's component. The component manager is
 * built lazily with double-checked locking. The Activity overload rejects a second attach from a
 * different activity.
 */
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
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CountrySelectionDialog<VB extends ViewBinding> extends ViewBindingDialog<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Created on the first attach or getContext call and reused after that; nothing here resets it.
   */
  public ContextWrapper componentContext;

  /**
   * Records whether the context fix is disabled. When it is true, getContext still returns the
   * wrapper after the base context has become null.
   */
  public boolean contextCreated;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // The check passes on the first attach, when there is no wrapper yet, and on later attaches
    // only if the cached wrapper still leads back to the same activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context and the flag false, this returns null rather than the cached wrapper.
    if (super.getContext() == null && !contextCreated) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made from the inflater on each call, while getContext returns the single
    // cached one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked read is safe because the field is volatile, and the repeated check under the
    // lock stops a second manager from being created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // The flag is set first so that any later call to inject() returns without calling the
      // component again.
      injected = true;
      ((CountrySelectionDialogInjector) generatedComponent()).injectCountrySelectionDialog((CountrySelectionDialog) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.getDefaultViewModelProviderFactory());
  }
}
