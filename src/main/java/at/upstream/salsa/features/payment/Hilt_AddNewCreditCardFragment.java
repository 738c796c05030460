/*
 * Gives AddNewCreditCardFragment its Hilt injection at attach time. Each onAttach overload first
 * lets Fragment attach, then caches a wrapped context through ensureContext, then calls inject.
 * inject gets the component from the lazily built FragmentComponentManager and runs the injector
 * once per instance. getContext and onGetLayoutInflater hand out contexts made by
 * FragmentComponentManager.createContextWrapper, and the default view-model factory goes through
 * DefaultViewModelFactories.
 */
package at.upstream.salsa.features.payment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_AddNewCreditCardFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Wraps the first attached context. It stays null until ensureContext runs, is then kept for the
   * life of the instance, and is what getContext returns.
   */
  public ContextWrapper contextWrapper;

  /**
   * Written only together with contextWrapper, so it can be true only once the wrapper exists;
   * getContext reads it when Fragment reports no context.
   */
  public boolean contextFixed;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_AddNewCreditCardFragment() {
  }

  /**
   * Hands the layout resource id to Fragment, whose default onCreateView inflates it.
   */
  public Hilt_AddNewCreditCardFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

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
    // Passes when no wrapper is cached yet, or when FragmentComponentManager.findActivity of the cached wrapper is this same
    // activity. Attaching to a different activity breaks this rule, as the message states.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  /**
   * Builds the wrapper and the flag only once; later attaches or getContext calls keep the first
   * values.
   */
  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Created lazily once; the volatile field makes the double check safe.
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
      // The flag is set before the injector call, so a nested inject during injection returns at
      // once instead of injecting twice.
      injected = true;
      ((AddNewCreditCardFragmentInjector) generatedComponent()).inject(UnsafeCasts.<AddNewCreditCardFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach, Fragment's context is null; with contextFixed false this returns
    // null, and with it true the cached wrapper is still returned.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflation uses a clone built in FragmentComponentManager.createContextWrapper's context; the parent's inflater is not changed.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }
}
