/*
 * Base activity for PlannedDisruptionDetailActivity that ties field injection to the lifecycle.
 * The constructor adds a listener that calls inject once a context is available; inject builds the
 * component manager on demand and gives the concrete activity to
 * PlannedDisruptionDetailActivityInjector. onCreate keeps the manager's saved-state holder and, if
 * invalid, primes it with view-model creation extras; onDestroy clears it. The default view-model
 * factory comes from DefaultViewModelFactories.
 */
package at.upstream.citymobil.feature.disruptions.planned.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import app.web.PlannedDisruptionDetailActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PlannedDisruptionDetailActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile is needed so the double-checked locking in componentManager never hands out a
   * partly built manager.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Monitor used only by componentManager, so racing first calls still create one manager.
   */
  public final Object componentLock = new Object();

  /**
   * Turns true on the first inject call; every later call, such as from a repeated context
   * callback, is skipped.
   */
  public boolean injected;

  /**
   * Holder taken from the component manager; assigned in onCreate and cleared in onDestroy.
   */
  public SavedStateHandleHolder lifecycleManager;

  public Hilt_PlannedDisruptionDetailActivity() {
    super();
    this.injected = false;
    // Added in the constructor, so injection runs as soon as a context exists, ahead of code that
    // uses the injected fields.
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
    // When the application is not a GeneratedComponentManager, nothing is set up and
    // lifecycleManager remains null.
    if (getApplication() instanceof GeneratedComponentManager) {
      this.lifecycleManager = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid; a valid holder keeps its
      // current state.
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
   * Invoked at most once per activity, from within the lock in componentManager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call returns immediately; the cast to
      // PlannedDisruptionDetailActivityInjector throws ClassCastException if the component does
      // not implement it.
      injected = true;
      ((PlannedDisruptionDetailActivityInjector) generatedComponent()).injectPlannedDisruptionDetailActivity((PlannedDisruptionDetailActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is handed to DefaultViewModelFactories with this activity, and the
    // factory it returns is the one used.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager, so the first of inject or initSavedStateHandle to call it
    // creates the manager.
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // super.onCreate must come first, then the holder is fetched and primed; a subclass overriding
    // onCreate has to call this method, per @CallSuper.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initSavedStateHandle skipped setup, so the holder is cleared only if it was
    // assigned.
    if (this.lifecycleManager != null) {
      this.lifecycleManager.clear();
    }
  }
}
