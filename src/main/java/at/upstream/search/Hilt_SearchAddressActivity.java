/*
 * Connects Hilt injection to the search address activity. A context-available listener, registered
 * in the constructor, calls inject() once. inject() asks the lazily built ActivityComponentManager
 * for its component and injects this activity. onCreate then takes the SavedStateHandleHolder from
 * that manager when the application holds a component, and onDestroy clears it. The default
 * ViewModel factory is wrapped so view models are created through the same activity component.
 */
package at.upstream.search;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import injection.SearchAddressActivityInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SearchAddressActivity extends BaseSearchActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManager() sees a fully built manager from any thread.
   */
  public volatile ActivityComponentManager activityComponentManager;

  /**
   * Lock for creating activityComponentManager, so that concurrent first calls to
   * componentManager() build only one manager.
   */
  public final Object componentLock = new Object();

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * Set before the injector call, so repeated context callbacks or direct calls inject only once.
   */
  public boolean injected = false;

  public SavedStateHandleHolder componentManager;

  public Hilt_SearchAddressActivity() {
    super();
    // inject() is hooked to context availability, so it runs as soon as the activity has a context
    // and ahead of this class's own onCreate work.
    registerContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The outer check skips the lock once the manager exists. The inner
    // check stops two threads that both saw null from each creating a manager.
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((SearchAddressActivityInjector) this.generatedComponent()).injectSearchAddressActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  private void injectIfNeeded() {
    // A holder is fetched only when the application holds a component. Otherwise componentManager
    // stays null and onDestroy skips clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
      SavedStateHandleHolder init = componentManager().getSavedStateHandleHolder();
      this.componentManager = init;
      if (init.isInvalid()) {
        this.componentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder manager = this.componentManager;
    if (manager != null) manager.clear();
  }
}
