/*
 * Injects FavoriteStopFragment's dependencies through Hilt's fragment component and makes its
 * context, layout inflater and default ViewModel factory Hilt-aware. Both onAttach overloads build
 * componentContext once as a wrapper around the host context, then inject, guarded by the injected
 * flag. getContext returns that wrapper instead of the raw context. onGetLayoutInflater clones the
 * inflater around a wrapper so that inflated views can reach the fragment's component. The
 * component manager is created lazily behind a double-checked lock.
 */
package at.upstream.citymobil.feature.favorites.stop;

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

import app.favorites.injection.FavoriteStopFragmentMembersInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_FavoriteStopFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  /**
   * Read from FragmentGetContextFix only when componentContext is first built. getContext uses it
   * to decide whether to return null while the fragment is detached.
   */
  public boolean contextFixEnabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // super.onAttach runs first so that super.getContext() is set before the wrapper is built from
    // it.
    super.onAttach(context);
    _initHiltInternal();
    _inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Snapshot taken before _initHiltInternal. A non-null value means an earlier attach happened,
    // and the check below throws if that earlier context's activity differs from the new one.
    ContextWrapper componentContext = this.componentContext;
    // Force fragments to only be used with a single Component/Context.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    _initHiltInternal();
    _inject();
  }

  private void _initHiltInternal() {
    // Only the first call builds the wrapper. Later attaches and getContext calls reuse it, so the
    // fragment keeps one component context for its lifetime.
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void _inject() {
    // The guard matters because one attach can run both onAttach overloads, and each one calls
    // _inject.
    if (!injected) {
      injected = true;
      ((FavoriteStopFragmentMembersInjector) generatedComponent()).inject(((FavoriteStopFragment) UnsafeCasts.<FavoriteStopFragment>unsafeCast(this)));
    }
  }

  @Override
  public Context getContext() {
    // Not attached yet: no wrapped context unless the flag read from FragmentGetContextFix is set.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    // This point is reached when the fragment is attached, or before attach when contextFixEnabled
    // is true. In that case a first call wraps whatever super.getContext() returns.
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
    // The clone is given a wrapper around the inflater, so views inflated through it resolve this
    // fragment's component rather than only the activity's.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory(
      ) {
    // Hilt's fragment factory takes the default factory as its delegate, so injected ViewModels
    // can be created for this fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
