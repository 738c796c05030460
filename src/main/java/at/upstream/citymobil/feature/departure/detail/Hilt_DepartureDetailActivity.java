/*
 * Base activity that ties field injection to the activity lifecycle. The constructor registers a
 * listener so that inject runs once a context exists; inject builds the component manager on
 * demand and hands the concrete DepartureDetailActivity to its injector. In onCreate the
 * saved-state holder is taken from the manager and, if invalid, given view-model creation extras;
 * onDestroy clears it. The default view-model factory comes from DefaultViewModelFactories.
 */
package at.upstream.citymobil.feature.departure.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_DepartureDetailActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile is what lets the double-checked locking in componentManager hand other threads a
   * fully built manager.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  /**
   * Monitor used only by componentManager, so concurrent first calls still create a single
   * manager.
   */
  public final Object componentLock = new Object();

  /**
   * Turns true on the first inject call; any later call, such as from a repeated context callback,
   * does nothing.
   */
  public boolean injected;

  /**
   * Holder returned by the component manager; set in onCreate and cleared in onDestroy.
   */
  public SavedStateHandleHolder lifecycleManager;

  public Hilt_DepartureDetailActivity() {
    super();
    this.injected = false;
    // Registered in the constructor, so injection happens as soon as a context exists and before
    // code that reads the injected fields.
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Skipped when the application is not a GeneratedComponentManager; lifecycleManager then
    // stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      this.lifecycleManager = componentManager().getSavedStateHandleHolder();
      // Extras are supplied only when the holder reports itself invalid; a valid holder keeps what
      // it already has.
      if (this.lifecycleManager.isInvalid()) {
        lifecycleManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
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

  /**
   * Called at most once per activity, from inside the lock in componentManager.
   */
  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // The flag is raised before injecting, so a call that comes back in during injection returns
      // at once instead of injecting twice; the cast to DepartureDetailActivityInjector throws
      // ClassCastException if the component does not implement it.
      injected = true;
      ((DepartureDetailActivityInjector) generatedComponent()).injectActivity((DepartureDetailActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed to DefaultViewModelFactories together with this activity,
    // and the factory it returns is the one used.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager, so whichever of inject or initSavedStateHandle runs first
    // creates the manager.
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // super.onCreate runs first, then the holder is fetched and primed; a subclass overriding
    // onCreate must call this method, as @CallSuper marks.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initSavedStateHandle skipped setup, so the holder is cleared only if it was set.
    if (this.lifecycleManager != null) {
      this.lifecycleManager.clear();
    }
  }
}
