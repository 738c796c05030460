/*
 * Hilt base for the profile fragment: on attach it wraps the base context in a component context
 * and injects the fragment's fields a single time. The component comes from a manager created
 * lazily under a lock, and the same wrapper is returned by getContext and used by the layout
 * inflater. Attach must come first, because ensureContext reads the base context that
 * super.onAttach sets, and the injected flag stops the two onAttach overloads from injecting
 * twice.
 */
package at.upstream.salsa.features.myprofile;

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

import app.myprofile.MyProfileFragmentComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base class of {@link MyProfileFragment} that wraps its context in the component context
 * and injects the fragment once it is attached.
 */
public abstract class Hilt_MyProfileFragment<VB extends ViewBinding> extends ViewBindingFragment<VB>
    implements GeneratedComponentManagerHolder {
  /**
   * Created once by ensureContext and kept for the whole life of the fragment.
   */
  public ContextWrapper componentContext;
  /**
   * Stores what isFragmentGetContextFixDisabled reported for the base context; it controls whether
   * getContext returns null after the base context is gone.
   */
  public boolean contextFixEnabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Guards inject so that the component's injectFragment runs only once per instance.
   */
  public boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before inject, because injection reads the component through this
    // fragment's manager.
    ensureContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Throws when an existing wrapper belongs to a different activity, for example when a retained
    // fragment is attached to a recreated activity.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  private void ensureContext() {
    if (componentContext == null) {
      // The null check means later calls keep the first wrapper and the first flag value, even if
      // the base context changes.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Once the manager has been published, later calls return it without taking the lock.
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
   * Creates the ComponentManager that will be used by this Fragment. Override this to provide a
   * custom version.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injectFragment, so a repeated attach skips injection.
      injected = true;
      ((MyProfileFragmentComponent) generatedComponent()).injectFragment((MyProfileFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With a null base context and a false flag this returns null; otherwise it returns the stored
    // wrapper.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory is layered over the fragment's own default factory, which it receives as the
    // fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Generated Component
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the wrapped context, so they can find this fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
