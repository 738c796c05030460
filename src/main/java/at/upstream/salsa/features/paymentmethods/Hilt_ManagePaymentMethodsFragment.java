/*
 * Base for a view-binding fragment that wraps its host context when attached and injects the
 * ManagePaymentMethodsFragment subclass from a FragmentComponentManager created on first demand.
 * Each onAttach overload calls ensureContext and then inject, so the wrapper is ready before the
 * component is looked up, and the injected flag allows one injection per instance. The overridden
 * getContext, layout inflater and default ViewModel factory return component-aware versions rather
 * than the plain host ones.
 */
package at.upstream.salsa.features.paymentmethods;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import at.upstream.salsa.base.ViewBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ManagePaymentMethodsFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  // Used to keep track of the base context.
  public ContextWrapper baseContext;

  /**
   * Flipped before the injector call, so repeated onAttach calls never inject twice, even after a
   * failed first attempt.
   */
  public boolean injected = false;

  public boolean contextFixEnabled;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrappedContext = baseContext;
    // A repeat attach must target the same activity that the stored wrapper belongs to; a
    // different activity fails this state check.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  private void ensureContext() {
    if (baseContext == null) {
      // Created only once; the first wrapper is kept, and contextFixEnabled stores the
      // FragmentGetContextFix value read at that time.
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking over the volatile field ensures only one manager is created, however
    // many threads call concurrently.
    if (componentManager == null) {
      synchronized (componentLock) {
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

  public void inject() {
    if (!injected) {
      // The component has to implement ManagePaymentMethodsFragmentInjector and this has to be a
      // ManagePaymentMethodsFragment, otherwise the casts fail at runtime.
      injected = true;
      ((ManagePaymentMethodsFragmentInjector) generatedComponent()).inject((ManagePaymentMethodsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // If there is no host context, null is returned unless contextFixEnabled is true; in other
    // cases the wrapper is returned, built first when missing.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    ensureContext();
    return baseContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to DefaultViewModelFactories as the delegate it wraps.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a component-aware wrapper, so every view this fragment inflates gets the
    // wrapped context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
