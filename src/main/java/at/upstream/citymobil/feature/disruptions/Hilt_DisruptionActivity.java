/*
 * Base activity for DisruptionActivity that ties field injection to the lifecycle. A listener
 * registered in the constructor calls inject once a context is available; inject builds the
 * component manager on demand and passes the concrete activity to DisruptionActivityInjector. In
 * onCreate the manager's saved-state holder is kept and, if invalid, supplied with view-model
 * creation extras; onDestroy clears it. The default view-model factory comes from
 * DefaultViewModelFactories.
 */
package at.upstream.citymobil.feature.disruptions;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import disruptioninjection.DisruptionActivityInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_DisruptionActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile lets the double-checked locking in componentManager publish a fully constructed
   * manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Monitor used only by componentManager, so concurrent first calls still produce one manager.
   */
  public final Object componentLock = new Object();

  /**
   * Turns true on the first inject call; later calls, for instance from a repeated context
   * callback, are ignored.
   */
  public boolean injected;

  /**
   * Holder supplied by the component manager; assigned in onCreate and cleared in onDestroy.
   */
  public SavedStateHandleHolder lifecycleManager;

  public Hilt_DisruptionActivity() {
    super();
    this.injected = false;
    // Registered during construction, so injection runs as soon as a context exists, before code
    // that reads the injected fields.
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
    // Applications that are not GeneratedComponentManager skip this, leaving lifecycleManager
    // null for onDestroy.
    if (getApplication() instanceof GeneratedComponentManager) {
      this.lifecycleManager = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder is given the activity's default view-model creation extras; a valid
      // one is left as it is.
      if (this.lifecycleManager.isInvalid()) {
        lifecycleManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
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
   * Runs at most once per activity, inside the lock in componentManager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Raising the flag before injecting makes a re-entrant call return at once; the cast to
      // DisruptionActivityInjector throws ClassCastException if the component does not implement
      // it.
      injected = true;
      ((DisruptionActivityInjector) generatedComponent()).injectDisruptionActivity((DisruptionActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory goes to DefaultViewModelFactories together with this activity, and
    // the factory it returns is the one used.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager, so whichever of inject or initSavedStateHandle calls first
    // creates the manager.
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters: super.onCreate first, then the holder is fetched and primed; overriding
    // subclasses must call this method, as @CallSuper marks.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initSavedStateHandle skipped setup, so clearing happens only if the holder was
    // set.
    if (this.lifecycleManager != null) {
      this.lifecycleManager.clear();
    }
  }
}
