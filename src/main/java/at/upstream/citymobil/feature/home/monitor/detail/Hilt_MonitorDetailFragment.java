/*
 * Gives a fragment a Hilt component context and hands it to the component once it attaches. Either
 * onAttach overload calls super, then initContext to cache a wrapper around the host context, then
 * injectOnce, which calls attachTo on the component. The component comes from componentManager,
 * which builds the FragmentComponentManager on first use under componentManagerLock. getContext
 * returns the cached wrapper and onGetLayoutInflater wraps the inflater, so code and inflated
 * views see the same component.
 */
package at.upstream.citymobil.feature.home.monitor.detail;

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

import app.monitor.binding.MonitorDetailBinder;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base class for a fragment that attaches itself to a MonitorDetailBinder. The object from generatedComponent must
 * implement that type, or injectOnce throws ClassCastException.
 */
public abstract class Hilt_MonitorDetailFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  /** Cached {@link ContextWrapper} for injection. */
  public ContextWrapper componentContext;

  /** The Hilt component manager. */
  public volatile FragmentComponentManager componentManager;

  /** Lock used to guard the component manager. */
  public final Object componentManagerLock = new Object();

  /** Flag that indicates if {@link #injectOnce()} has already injected this fragment. */
  public boolean injected = false;

  /**
   * Written only in initContext, together with componentContext, so it can be true only while a
   * wrapper exists; getContext uses it to choose between null and the wrapper after detach.
   */
  public boolean contextFixRequired = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // super.onAttach must run first so super.getContext() is set before initContext wraps it.
    super.onAttach(context);
    initContext();
    injectOnce();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when the cached wrapper belongs to another activity; because initContext never
    // replaces it, a reattached fragment would otherwise keep the first activity's context.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    injectOnce();
  }

  private void initContext() {
    // Only the first call builds the wrapper; every later call keeps it.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixRequired = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Returns the Hilt component manager. */
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so concurrent first calls create a single manager; the volatile
        // field makes it visible to other threads.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager. */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Injects this fragment's members once. */
  public void injectOnce() {
    if (!injected) {
      // Set before attachTo, so a second onAttach, or a re-entrant call, does not attach again.
      injected = true;
      MonitorDetailBinder generated = (MonitorDetailBinder) generatedComponent();
      generated.attachTo(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: a detached fragment has super.getContext() null; if contextFixRequired is false the
    // result is null, if true the wrapper built at attach is returned.
    if (super.getContext() == null && !contextFixRequired) {
      return null;
    }
    // Also covers a call made while the host context exists but the wrapper is not yet built, such
    // as one from inside super.onAttach.
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory, given the superclass factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager, so the first call also creates the manager.
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater in a fresh component context so views inflated for this
    // fragment can reach its component.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }
}
