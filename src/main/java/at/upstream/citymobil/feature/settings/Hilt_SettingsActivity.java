/*
 * Connects the settings activity to Hilt's dependency injection. A context listener registered in
 * the constructor injects the activity once through SettingsActivityInjector. onCreate sets up the
 * SavedStateHandleHolder used by view models, and onDestroy clears it. componentManager() lazily
 * builds a single ActivityComponentManager, which injection, view model setup and
 * generatedComponent() all use.
 */
package at.upstream.citymobil.feature.settings;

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
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SettingsActivity extends BaseActivity implements GeneratedComponentManagerHolder {

  public SavedStateHandleHolder viewModelManager;

  /**
   * Volatile so the unlocked first read in componentManager() sees a fully constructed manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  /**
   * Flipped before injecting, so later context callbacks skip the inject call.
   */
  public boolean injected = false;

  public Hilt_SettingsActivity() {
    super();
    setupContextListener();
  }

  private void setupContextListener() {
    // Defers injection until the context exists, because the constructor runs before the activity
    // is usable.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void initComponentManager() {
    // Skipped entirely unless the application holds a generated component. Otherwise the holder is
    // stored, and if invalid it receives the default view model creation extras.
    if (getApplication() instanceof GeneratedComponentManager
        && (viewModelManager = componentManager().getSavedStateHandleHolder()).isInvalid()) {
      viewModelManager.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: only callers that find the manager null take the lock, and the inner
    // check stops a second creation.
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

  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((SettingsActivityInjector) generatedComponent()).inject(UnsafeCasts.<SettingsActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is passed to Hilt's activity factory as its delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentManager();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null if initComponentManager did not assign the holder, so the clear is guarded.
    if (viewModelManager != null) {
      viewModelManager.clear();
    }
  }
}
