/*
 * Injects HomeActivity's dependencies through Hilt's activity component and sends default
 * ViewModel creation through Hilt's factory. The constructor calls addContextListener, so inject
 * runs once a context becomes available. inject gets the component from componentManager(), which
 * creates the ActivityComponentManager lazily under componentManagerLock. onCreate binds the
 * SavedStateHandleHolder after super.onCreate, and onDestroy clears it. The injected flag limits
 * injection to one run per instance.
 */
package at.upstream.citymobil.feature.home;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.citymobil.feature.BaseDrawerActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import sylefen.HomeActivityInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_HomeActivity extends BaseDrawerActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the first, unlocked check in componentManager() sees a manager created by
   * another thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Left null when the application is not a GeneratedComponentManager, so onDestroy must
   * null-check it.
   */
  public SavedStateHandleHolder componentLifecycle;

  public boolean injected = false;

  public Hilt_HomeActivity() {
    super();
    addContextListener();
  }

  public final void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager()
     {
    // The outer check skips locking once the manager exists. The inner check under the lock stops
    // two threads from both creating one.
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

  public final void initComponentLifecycle() {
    // Without a Hilt application there is no holder to bind, so the method returns early.
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }
    componentLifecycle = componentManager().getSavedStateHandleHolder();
    // The activity's creation extras are handed over only while the holder reports itself invalid.
    if (componentLifecycle.isInvalid()) {
      componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public void inject() {
    // The flag is set before the inject call, so a second call, including one made during
    // injection, does nothing. The cast assumes the instance is a HomeActivity.
    if (!injected) {
      injected = true;
      ((HomeActivityInjector) generatedComponent()).inject(((HomeActivity) UnsafeCasts.<HomeActivity>unsafeCast(this)));
    }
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
    // The default factory is passed as the delegate when Hilt's activity factory is built.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentLifecycle();
  }
}
