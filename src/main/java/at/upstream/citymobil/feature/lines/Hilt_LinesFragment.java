/*
 * Gives LinesFragment a Hilt component context and injects its members when it attaches. Either
 * onAttach overload calls super, then initContext to cache a wrapper around the host context, then
 * injectOnce, which passes this fragment to the component's LinesFragmentMembersInjector.
 * componentManager builds the FragmentComponentManager on first use under componentManagerLock.
 * getContext returns the cached wrapper and onGetLayoutInflater wraps the inflater, so code and
 * inflated views share one component.
 */
package at.upstream.citymobil.feature.lines;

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

import app.lines.injection.LinesFragmentMembersInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_LinesFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Wrapper built once by initContext from the host context; getContext returns it in place of the
   * host context.
   */
  public ContextWrapper componentContext;

  /**
   * Created lazily by componentManager; volatile so the unlocked null check sees a fully built
   * manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * True once injectOnce has started and never reset, so members are injected at most once per
   * instance.
   */
  public boolean injected = false;

  /**
   * Copied from the FragmentGetContextFix flag when the wrapper is built; decides whether
   * getContext may still return the wrapper after detach.
   */
  public boolean contextFixRequired = false;

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so two threads that both saw null still create one manager.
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

  public void injectOnce() {
    if (!injected) {
      // Set before injecting, so a second onAttach skips injection.
      injected = true;
      // The object from generatedComponent must implement LinesFragmentMembersInjector, or this cast throws
      // ClassCastException.
      LinesFragmentMembersInjector generated = (LinesFragmentMembersInjector) generatedComponent();
      generated.injectMembers(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super.onAttach must run first so super.getContext() is set before initContext wraps it.
    super.onAttach(context);
    initContext();
    injectOnce();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when the cached wrapper belongs to another activity, since initContext would otherwise
    // keep the first activity's context.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    injectOnce();
  }

  @Override
  public Context getContext() {
    // Example: after detach super.getContext() is null; with contextFixRequired false this returns
    // null, with it true the wrapper from attach is returned.
    if (super.getContext() == null && !contextFixRequired) {
      return null;
    }
    initContext();
    return componentContext;
  }

  private void initContext() {
    // Only the first call builds the wrapper; later calls keep it.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixRequired = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory, given the superclass factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater in a fresh component context so views inflated for this
    // fragment can reach its component.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }
}
