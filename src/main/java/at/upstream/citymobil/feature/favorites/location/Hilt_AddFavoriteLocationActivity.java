/*
 * Base activity that connects AddFavoriteLocationActivity to Hilt. A listener registered in the
 * constructor injects the activity once its context is available. Injection casts
 * generatedComponent() to AddFavoriteLocationActivityInjector, and that component comes from an
 * ActivityComponentManager built lazily under lock. After super.onCreate, the saved-state handle
 * holder is fetched from the same manager when the application is a GeneratedComponentManager, and
 * onDestroy clears it.
 */
package at.upstream.citymobil.feature.favorites.location;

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

import favorites.AddFavoriteLocationActivityInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_AddFavoriteLocationActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_AddFavoriteLocationActivity() {
    super();
    // Registering in the constructor puts the listener in place before the activity's context
    // becomes available, so the callback cannot be missed.
    addContextListener();
  }

  // Injection happens as soon as the activity's context is available.
  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void initSavedStateHandles() {
    // Without a GeneratedComponentManager application no handle holder is created, and onDestroy skips its cleanup.
    if (getApplication() instanceof GeneratedComponentManager) {
      // componentManager() builds the manager here if injection has not already done so.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are attached only when the holder reports itself invalid; a valid holder keeps the
      // extras it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Double-checked locking so the component manager is created only once.
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        // The field is volatile, so a thread that skips the lock still sees a fully built manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * componentManager() calls this at most once per instance, from inside the lock.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectActivity() {
    if (!injected) {
      // Set before inject so a second injectActivity call returns early; the cast needs the
      // generated component to implement AddFavoriteLocationActivityInjector.
      injected = true;
      ((AddFavoriteLocationActivityInjector) generatedComponent()).inject((AddFavoriteLocationActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this activity and the superclass factory to DefaultViewModelFactories and returns the
    // factory it builds.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Routes through componentManager(), so the component manager exists before it is asked.
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // super.onCreate runs first, and only then does initSavedStateHandles read the default view
    // model creation extras.
    super.onCreate(savedInstanceState);
    initSavedStateHandles();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stays null when initSavedStateHandles found no GeneratedComponentManager application.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
