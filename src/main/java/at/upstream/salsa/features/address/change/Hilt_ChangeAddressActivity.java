/*
 * Injects ChangeAddressActivity once through an ActivityComponentManager that is built lazily
 * under a lock, and routes the activity's default ViewModel factory through Hilt. The constructor
 * registers a context listener that calls inject(). onCreate then fetches the
 * SavedStateHandleHolder from the same manager and seeds it, and onDestroy clears it.
 */
package at.upstream.salsa.features.address.change;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import app.address.inject.ChangeAddressActivityInjector;

import at.upstream.salsa.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ChangeAddressActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Stays null unless onCreate found an Application that is a GeneratedComponentManager; onDestroy
   * checks for that null.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so that the double-checked init in componentManager hands other threads a fully
   * built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ChangeAddressActivity() {
    // The listener is registered here, before any lifecycle call, so inject() runs as soon as
    // androidx reports the context available.
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void injectIfNecessary() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // The holder gets the default ViewModel creation extras only when it reports itself invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked read covers the common case. The re-check under the lock keeps two threads from
    // both creating a manager.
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
   * Public and not final, so a subclass can supply another manager. componentManager() calls it
   * only while the field is still null.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so any later call returns at once.
      injected = true;
      ((ChangeAddressActivityInjector) generatedComponent()).inject(((ChangeAddressActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNecessary();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The field is read once into a local. It is null when onCreate skipped the holder, so clear()
    // runs only on a holder that was fetched.
    SavedStateHandleHolder holder = this.savedStateHandleHolder;
    if (holder != null) {
      holder.clear();
    }
  }
}
