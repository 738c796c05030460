/*
 * Base fragment that, on attach, wraps the host context in a context tied to this fragment's
 * component and injects the concrete DepartureDetailFragment once. The component manager is built
 * on demand. Both getContext and the layout inflater hand out the wrapped context, so code and
 * views inside the fragment see it instead of the raw host context. A fragment attached again must
 * be attached to the same activity, or the precondition fails. The default view-model factory
 * comes from DefaultViewModelFactories.
 */
package at.upstream.citymobil.feature.departure.detail;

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

public abstract class Hilt_DepartureDetailFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * volatile is required for the double-checked locking in componentManager to publish a fully
   * built manager.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Monitor guarding the first creation of componentManager.
   */
  public final Object componentLock = new Object();

  /**
   * Created once, on the first attach or getContext, and reused after that; the attach check
   * compares its activity with the one passed in later.
   */
  public ContextWrapper componentContext;

  /**
   * Read from the host context when componentContext is created; when true, getContext returns the
   * wrapper even if the superclass context is null.
   */
  public boolean disableContextFix;

  /**
   * Guards inject, so fields are injected once per instance even though both onAttach overloads
   * call it.
   */
  public boolean injected;

  public Hilt_DepartureDetailFragment() {
    super();
    // Injection waits for onAttach, since a fragment has no context at construction.
    this.injected = false;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is set up before injection; on a repeat attach both calls do nothing, because of
    // the null check and the injected flag.
    initContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when a reattach comes from a different activity than the one the existing wrapper was
    // built for; a first attach passes because componentContext is still null.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  private void initContext() {
    if (componentContext == null) {
      // super.getContext is used because this class's getContext calls initContext and would
      // recurse back here.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Lazily created once, guarded by double-checked locking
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
      // The flag is raised first, so a nested call during injection does nothing; the cast to
      // DepartureDetailFragmentInjector throws ClassCastException if the component does not
      // implement it.
      injected = true;
      ((DepartureDetailFragmentInjector) generatedComponent()).injectFragment((DepartureDetailFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With no superclass context, as before attach, null is returned unless disableContextFix is
    // set; in that case the code falls through to initContext and returns componentContext.
    if (super.getContext() == null && !disableContextFix) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed to DefaultViewModelFactories along with this fragment, and
    // the factory it returns is the one used.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager, so the first call, reached from inject, creates the manager.
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a clone bound to the context from FragmentComponentManager.createContextWrapper instead of the
    // host's inflater.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }
}
