/*
 * Base activity that adds Hilt injection to RalvaRaActivity on top of BaseActivity. The
 * constructor's context-available listener calls inject, which casts the lazily built component to
 * RalvaRaActivityInjector and injects this activity. After super.onCreate, the manager's
 * SavedStateHandleHolder receives the default view-model creation extras if it is invalid.
 * onDestroy clears the holder. View models are created through Hilt's activity factory, which
 * wraps the superclass factory.
 */
package at.upstream.salsa.features.ralvara;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.salsa.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_RalvaRaActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder activityComponentManager;

  /**
   * Flipped by the first inject call. Later calls see true and skip injection.
   */
  public boolean injected = false;

  public Hilt_RalvaRaActivity() {
    injectOnContextAvailable();
  }

  private void injectOnContextAvailable() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initViewModelComponent() {
    // When the application is not a GeneratedComponentManager, activityComponentManager stays null and onDestroy skips
    // its cleanup.
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }

    activityComponentManager = componentManager().getSavedStateHandleHolder();

    // A holder that is already valid keeps its state. Only an invalid one is given the current
    // extras.
    if (activityComponentManager.isInvalid()) {
      activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on componentManagerLock ensures a single manager per activity, even
    // if several threads call here at once.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    // The flag is set before the component call, so re-entering inject has no effect.
    if (!injected) {
      injected = true;
      ((RalvaRaActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // initViewModelComponent runs only after the superclass onCreate has finished.
    super.onCreate(savedInstanceState);
    initViewModelComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (activityComponentManager != null) {
      activityComponentManager.clear();
    }
  }
}
