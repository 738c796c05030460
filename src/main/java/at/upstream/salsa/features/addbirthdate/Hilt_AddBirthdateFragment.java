/*
 * Base fragment, generic over its ViewBinding type VB, that has Hilt inject AddBirthdateFragment.
 * Both onAttach overloads wrap the host context once and then inject once. getContext() and
 * onGetLayoutInflater() hand out wrapped contexts, so lookups and inflated views reach the
 * fragment component. The FragmentComponentManager is created lazily under componentLock, and both
 * injection and generatedComponent() use it.
 */
package at.upstream.salsa.features.addbirthdate;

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

public abstract class Hilt_AddBirthdateFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  /**
   * Read once from the host context when the wrapper is created; getContext() uses it to decide
   * whether to return null when no base context is attached.
   */
  public boolean fixedContextEnabled;

  /**
   * Volatile so the lock-free first read in componentManager() sees a completely constructed
   * manager.
   */
  public volatile FragmentComponentManager cachedComponentManager;

  public final Object componentLock = new Object();

  /**
   * Set by injectFragment() before it injects, so the two onAttach paths together inject only
   * once.
   */
  public boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
        super.onAttach(context);
    initContextWrapper();
    injectFragment();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
        super.onAttach(activity);
    // Passes on the first attach (no wrapper yet) or when re-attached to the same activity. It
    // fails if the fragment reattaches to a different activity, since the wrapper and injected
    // fields belong to the first one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectFragment();
  }

  private void initContextWrapper() {
    // The wrapper is built only once; later attaches and getContext() calls reuse it.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fixedContextEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the unlocked check avoids synchronising after creation, and the
    // locked check prevents duplicate managers.
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Returns the FragmentComponentManager to use in {@link #componentManager()}.
   *
   * <p>Subclasses can override this method to provide another {@link FragmentComponentManager}.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void injectFragment() {
    if (!injected) {
      injected = true;
      ((AddBirthdateFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.<AddBirthdateFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach, super.getContext() is null; with the flag false this returns null,
    // and with it true the earlier wrapper is returned instead.
    if (super.getContext() == null && !fixedContextEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegates to Hilt's fragment factory, with the superclass factory as the fallback for view
    // models that Hilt does not provide.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone keeps the inflater's settings but inflates views under a wrapper tied to this
    // fragment, so views can obtain dependencies from the fragment component.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }
}
