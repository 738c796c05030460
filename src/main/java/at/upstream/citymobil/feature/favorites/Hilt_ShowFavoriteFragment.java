/*
 * Base class that hooks a ViewBinding fragment into Hilt. Each onAttach overload first wraps the
 * base context once into componentContext, then injects the fragment at most once. Injection asks
 * generatedComponent(), which goes through componentManager(). That method builds the
 * FragmentComponentManager lazily under lock, and its component is cast to
 * ShowFavoriteFragmentInjector. componentContext and contextFixEnabled are set together on first
 * attach and never reset, so later attaches reuse them.
 */
package at.upstream.citymobil.feature.favorites;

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

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ShowFavoriteFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  public boolean contextFixEnabled;

  public ContextWrapper componentContext;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach has already run, so super.getContext() is set by the time
    // ensureComponentContext wraps it.
    ensureComponentContext();
    injectFragment();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // If a wrapper exists from an earlier attach, its activity must be this same activity; a
    // different one fails the check with the message below before anything is rewrapped.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }

  // Wraps the base context only once.
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // contextFixEnabled takes the result of
      // FragmentGetContextFix.isFragmentGetContextFixDisabled for the first base context and is
      // not recomputed on later attaches.
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Double-checked locking so the component manager is created only once.
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // componentManager is volatile, so a thread that skips the lock still sees a fully built
      // manager.
      synchronized (lock) {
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

  public void injectFragment() {
    if (!injected) {
      // Both onAttach overloads call this method, so setting the flag before inject keeps a
      // repeated call from injecting twice.
      injected = true;
      ((ShowFavoriteFragmentInjector) generatedComponent()).inject((ShowFavoriteFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // After detach super.getContext() is null. With contextFixEnabled false this returns null;
    // with it true it keeps returning the wrapper cached on first attach.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands this fragment and the superclass factory to DefaultViewModelFactories and returns the
    // factory it builds.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper tied to this fragment, so views inflated here get the
    // fragment-wrapped context instead of the plain one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
