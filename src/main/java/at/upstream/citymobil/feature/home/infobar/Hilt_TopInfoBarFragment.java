/*
 * Injects TopInfoBarFragment's dependencies through Hilt's fragment component and makes its
 * context, layout inflater and default ViewModel factory Hilt-aware. On attach, componentContext
 * is built once around the host context, then injection runs once, tracked by the injected flag.
 * getContext returns that wrapper rather than the raw context. onGetLayoutInflater clones the
 * inflater with a wrapper so that inflated views can reach the fragment's component.
 * componentManager() creates the FragmentComponentManager lazily under componentManagerLock and
 * shares it afterwards.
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

import ticketing.TopInfoBarFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_TopInfoBarFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  /**
   * Set from FragmentGetContextFix when the first wrapper is built. It decides whether getContext
   * returns null while super.getContext() is null.
   */
  public boolean contextFixEnabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // Calling super.onAttach first ensures super.getContext() is set before the wrapper is built.
    super.onAttach(context);
    _initHiltInternal();
    _inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Local copy taken before _initHiltInternal runs. If it is non-null, the fragment was attached
    // before, and the check below throws unless both attaches share one activity.
    ContextWrapper componentContext = this.componentContext;
    // Force fragments to only be used with a single Component/Context.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    _initHiltInternal();
    _inject();
  }

  private void _initHiltInternal() {
    // The wrapper is built only once, so reattaching or calling getContext later reuses the same
    // component context.
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void _inject() {
    // A single attach can run both onAttach overloads, each of which calls this, so the flag
    // allows only one injection.
    if (!injected) {
      injected = true;
      ((TopInfoBarFragmentInjector) generatedComponent()).inject(((TopInfoBarFragment) UnsafeCasts.<TopInfoBarFragment>unsafeCast(this)));
    }
  }

  @Override
  public Context getContext() {
    // Not attached yet: no wrapped context unless the flag read from FragmentGetContextFix is set.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    // Reached when attached, or before attach when contextFixEnabled is true. In that case the
    // first call wraps whatever super.getContext() returns.
    _initHiltInternal();
    return componentContext;
  }

  @Override
  public final FragmentComponentManager componentManager(
      ) {
    // Double-checked locking: no lock once the manager exists, and the second check under the lock
    // allows only one creation when threads race.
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
    // The clone carries a wrapper around the inflater, so views inflated through it find this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory(
      ) {
    // The default factory is kept as the delegate inside Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
