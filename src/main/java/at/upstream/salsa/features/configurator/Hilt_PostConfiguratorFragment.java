/*
 * Attaches Hilt dependency injection to a configurator fragment. On attach it wraps the host
 * context once, then injects the fragment through the PostConfiguratorFragmentEntryPoint taken
 * from a lazily built FragmentComponentManager. getContext returns that wrapped context, the
 * layout inflater is cloned around a similar wrapper, and the injected flag keeps injection to one
 * pass per fragment object.
 */
package at.upstream.salsa.features.configurator;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PostConfiguratorFragment extends BaseConfiguratorFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  /**
   * Volatile so the unlocked read in componentManager never sees a half-built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public boolean contextFixEnabled;

  public boolean injected = false;

  public final Object componentLock = new Object();

  private void attachContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    attachContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when a wrapper already exists and its activity is not the one
    // passed in; a first attach, or a repeat attach to the same activity, passes.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    attachContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a wrapper of its own context tied to this fragment, so views
    // inflated with it get a context that leads back here.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // contextFixEnabled is only set together with componentContext, so when it is true the
    // existing wrapper is returned even after the host context is gone; when it is false and there
    // is no host context, null is returned.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    attachContext();
    return componentContext;
  }

  /**
   * Gets the component managed by this handler. This creates the component if it is not created
   * already.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component managed by this handler.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    // The flag is set before the entry point is called, so when both onAttach overloads run, or
    // inject is re-entered, injection happens only once.
    if (!injected) {
      injected = true;
      ((PostConfiguratorFragmentEntryPoint) generatedComponent()).inject(((PostConfiguratorFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
