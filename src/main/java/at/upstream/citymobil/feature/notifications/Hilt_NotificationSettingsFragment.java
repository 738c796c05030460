/*
 * Gives NotificationSettingsFragment a lazily created FragmentComponentManager, one-time member
 * injection on attach, a Hilt-aware ViewModel factory, and a wrapped context and layout inflater.
 * Both onAttach overloads build componentContext from the host context and then inject; the
 * Activity overload also rejects a second attach to a different activity. getContext() returns the
 * wrapper instead of the raw host context, and onGetLayoutInflater clones the inflater around a
 * wrapper, so views inflated here resolve through the same component. The VB type parameter is
 * passed to ViewBindingFragment unchanged.
 */
package at.upstream.citymobil.feature.notifications;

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

public abstract class Hilt_NotificationSettingsFragment<VB extends ViewBinding> extends ViewBindingFragment<VB>
    implements GeneratedComponentManagerHolder {

  /**
   * Volatile so the unlocked null check in componentManager never sees a half-built manager.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Lock object used only by componentManager() while creating the manager.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Context wrapper returned by getContext(); also used to detect repeated onAttach calls
   * with a different activity.
   */
  public ContextWrapper componentContext;

  /**
   * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled, read the first time
   * ensureContext builds the wrapper; getContext() consults it once the host context is gone.
   */
  public boolean contextFixEnabled;

  private void ensureContext() {
    // Only the first call builds the wrapper and reads the flag; componentContext is never reset,
    // so the wrapper keeps the first host context.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the outer check avoids the lock after creation, and the inner one
    // keeps threads that both saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager.
   */
  public FragmentComponentManager createComponentManager() {
    // Called at most once per instance, under componentManagerLock.
    return new FragmentComponentManager(this);
  }

  public void inject() {
    // Both onAttach overloads call inject(), and this flag makes the fragment receive its members
    // only once.
    if (!injected) {
      injected = true;
      ((NotificationSettingsFragmentInjector) generatedComponent()).inject(UnsafeCasts.<NotificationSettingsFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach super.getContext() is null; with the flag false this returns null, and
    // with it true the wrapper built earlier is returned, since the flag can only be true after
    // ensureContext ran.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory builds injected ViewModels and passes other requests to the
    // superclass factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // The first call here also creates the component manager.
    return componentManager().generatedComponent();
  }

  /**
   * False until the first inject() call and never reset.
   */
  public boolean injected = false;

  public Hilt_NotificationSettingsFragment() {
    super();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is built before inject(), so the context exists before injected members are set.
    ensureContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes when no wrapper exists yet or the wrapper's activity is the one now attaching; a
    // fragment reattached to a new activity fails here with the message below.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone keeps the inflater's settings but takes a wrapper around this fragment as its
    // context, so inflated views see the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
