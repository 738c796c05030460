/*
 * Gives a view-binding fragment for route details its dependency injection. Each onAttach overload
 * sets up the context wrapper first, then injects the concrete RouteDetailFragment through the
 * component of a lazily created FragmentComponentManager. The wrapper is built once from the host
 * context and is what getContext returns. onGetLayoutInflater and
 * getDefaultViewModelProviderFactory route views and view models through the same component. VB is
 * only passed on to ViewBindingFragment.
 */
package at.upstream.citymobil.feature.route.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import at.upstream.core.common.base.ViewBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import v0.RouteDetailFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_RouteDetailFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach and never replaced, so every later getContext call returns this
   * same wrapper.
   */
  public ContextWrapper contextWrapper;

  /**
   * Set once, together with the wrapper, from the host context; it decides whether getContext
   * still answers after detach.
   */
  public boolean disableContextFix;

  /**
   * Volatile so that threads skipping the lock in componentManager see a fully constructed
   * manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stops a second onAttach call from injecting the fragment's fields again.
   */
  public boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    setupContextWrapper();
    injectFragment();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // If a wrapper already exists, the activity now passed must be the one it wraps; attaching to
    // a different activity fails the state check.
    Preconditions.checkState(contextWrapper == null
        || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    setupContextWrapper();
    injectFragment();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // inner check keeps creation to a single instance.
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

  private void setupContextWrapper() {
    // The wrapper is built once; super.getContext avoids recursing into the overridden getContext
    // below.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void injectFragment() {
    if (!injected) {
      // The flag is set before the injector runs, so a call that re-enters during injection does
      // nothing.
      injected = true;
      ((RouteDetailFragment_GeneratedInjector) generatedComponent())
          .injectRouteDetailFragment((RouteDetailFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Once detached, report no context unless the context fix is disabled.
    if (super.getContext() == null && !disableContextFix) {
      return null;
    }
    setupContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory with one backed by this fragment's component, which keeps the
    // superclass factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper bound to this fragment, so inflated views can reach
    // its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
