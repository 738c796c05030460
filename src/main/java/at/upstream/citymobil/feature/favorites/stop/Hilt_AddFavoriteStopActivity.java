/*
 * Injects AddFavoriteStopActivity's dependencies through Hilt's activity component and sends
 * ViewModel creation through Hilt's factory. The constructor registers a context-available
 * listener, so _inject runs once a context exists. _inject gets the component from
 * componentManager(), which builds the ActivityComponentManager lazily under a lock. onCreate then
 * binds the SavedStateHandleHolder and onDestroy clears it, and the injected flag keeps injection
 * to one run per instance.
 */
package at.upstream.citymobil.feature.favorites.stop;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import app.favorites.injection.AddFavoriteStopActivityMembersInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_AddFavoriteStopActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked null check in componentManager() sees a manager that another
   * thread has already published.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks it before clearing.
   */
  public SavedStateHandleHolder componentLifecycle;

  public boolean injected = false;

  public Hilt_AddFavoriteStopActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        _inject();
      }
    });
  }

  /**
   * The flag is set before injecting, so any repeated call does nothing, even one made while
   * injection is still running. The cast assumes the running instance is an
   * AddFavoriteStopActivity.
   */
  public void _inject() {
    if (!injected) {
      injected = true;
      ((AddFavoriteStopActivityMembersInjector) generatedComponent()).inject(((AddFavoriteStopActivity) UnsafeCasts.<AddFavoriteStopActivity>unsafeCast(this)));
    }
  }

  private void _initComponentLifecycle() {
    // Without a Hilt application there is no holder to bind, so componentLifecycle is left null.
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }
    componentLifecycle = componentManager().getSavedStateHandleHolder();
    // Creation extras are passed in only while the holder reports itself invalid. Otherwise the
    // holder keeps what it already has.
    if (componentLifecycle.isInvalid()) {
      componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final ActivityComponentManager componentManager()
     {
    // Double-checked locking: the outer check avoids the lock once a manager exists, and the inner
    // check stops two racing threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager()
     {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (componentLifecycle != null) {
      componentLifecycle.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory(
      ) {
    // Wraps the default factory as a delegate so that Hilt can build injected ViewModels for this
    // activity.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // super.onCreate runs before the saved-state holder is bound.
    _initComponentLifecycle();
  }
}
