/*
 * Injects SearchBarFragment's dependencies through Hilt's fragment component and makes its
 * context, inflater and default ViewModel factory Hilt-aware. Each onAttach overload first builds
 * componentContext, a wrapper around the host context made only once, and then injects, guarded by
 * the injected flag. getContext returns the wrapper in place of the raw context.
 * onGetLayoutInflater clones the inflater around a wrapper so that inflated views reach the
 * fragment's component. The FragmentComponentManager is created lazily behind a double-checked
 * lock.
 */
package at.upstream.citymobil.feature.home.infobar;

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

import ticketing.SearchBarFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SearchBarFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  /**
   * Captured from FragmentGetContextFix together with the first wrapper. getContext consults it
   * when super.getContext() is null.
   */
  public boolean contextFixEnabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // super.onAttach must run first, because the wrapper is built from super.getContext().
    super.onAttach(context);
    _initHiltInternal();
    _inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A non-null value here means the fragment was attached before. The check below throws when
    // that earlier context's activity is not the activity being attached now.
    ContextWrapper componentContext = this.componentContext;
    // Force fragments to only be used with a single Component/Context.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    _initHiltInternal();
    _inject();
  }

  private void _initHiltInternal() {
    // Only the first call creates the wrapper, so every later call returns the same component
    // context.
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void _inject() {
    // Both onAttach overloads call this, and one attach can run both of them, so the flag keeps
    // injection to a single run.
    if (!injected) {
      injected = true;
      ((SearchBarFragmentInjector) generatedComponent()).inject(((SearchBarFragment) UnsafeCasts.<SearchBarFragment>unsafeCast(this)));
    }
  }

  @Override
  public Context getContext() {
    // Not attached yet: no wrapped context unless the flag read from FragmentGetContextFix is set.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    // Reached when attached, or when contextFixEnabled is true before attach. A first call in that
    // case wraps whatever super.getContext() returns.
    _initHiltInternal();
    return componentContext;
  }

  @Override
  public final FragmentComponentManager componentManager(
      ) {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager()
     {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the clone see a wrapper context that leads to this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory(
      ) {
    // Hilt's fragment factory wraps the default factory so that injected ViewModels can be built.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
