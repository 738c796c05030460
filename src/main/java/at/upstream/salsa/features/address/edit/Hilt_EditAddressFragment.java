/*
 * Injects EditAddressFragment once on attach through a lazily created FragmentComponentManager.
 * The component is cast to EditAddressFragment_GeneratedInjector. The same manager wraps the
 * fragment's context and its layout inflaters, and it also supplies the default ViewModel factory.
 * The context wrapper, the getContext flag and the injected flag are each set once per instance,
 * on the first attach.
 */
package at.upstream.salsa.features.address.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.salsa.features.address.BaseAddEditAddressFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import editaddress.EditAddressFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_EditAddressFragment extends BaseAddEditAddressFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that sees the field non-null after the double-checked creation sees a
   * fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // With an existing wrapper, findActivity must resolve to this same activity. A reattach to
    // another activity fails with the message below.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  private void ensureContextWrapper() {
    // Both values are computed only on the first call. Later calls leave the wrapper and the flag
    // unchanged.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Re-checked under the lock so that two threads racing past the first null test create only
      // one manager.
      synchronized (componentManagerLock) {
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
      // The flag is set before the injector runs. A second inject(), from either onAttach
      // overload, then returns without touching the component.
      injected = true;
      ((EditAddressFragment_GeneratedInjector)generatedComponent()).inject(((EditAddressFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  /**
   * Null until the first attach, and never reset afterwards in this class.
   */
  public ContextWrapper contextWrapper;

  public boolean disableGetContextFix;

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null. A false disableGetContextFix then yields null,
    // while true returns the wrapper left from the last attach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the superclass factory and falls back to it.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflaters are cloned into a wrapper bound to this fragment, so inflated views see the
    // wrapped context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
