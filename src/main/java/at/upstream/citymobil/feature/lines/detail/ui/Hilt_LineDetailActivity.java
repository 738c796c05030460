/*
 * Base activity that injects LineDetailActivity through a per-activity component and ties the view
 * model saved-state holder to the activity lifecycle. The constructor registers a
 * context-available listener, so injection runs once when the context appears. The component
 * manager is created lazily under a lock and backs both injection and generatedComponent. onCreate
 * fetches the SavedStateHandleHolder, and onDestroy clears it.
 */
package at.upstream.citymobil.feature.lines.detail.ui;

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

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import injector.LineDetailActivity_GeneratedInjector;

public abstract class Hilt_LineDetailActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder activityComponentManager;

  /**
   * Volatile, so the unlocked null check in componentManager sees a fully built manager written by
   * another thread.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Set before inject runs, so a second context-available callback skips injection.
   */
  public boolean injected = false;

  public Hilt_LineDetailActivity() {
    super();
    registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
      injectActivity();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer check avoids locking once the manager exists. The inner check stops two threads
    // from each creating a manager.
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

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initViewModelExtras() {
    // Skipped when the application isn't a GeneratedComponentManager, which leaves
    // activityComponentManager null; onDestroy checks for that.
    if (getApplication() instanceof GeneratedComponentManager) {
      activityComponentManager = componentManager().getSavedStateHandleHolder();
      // Extras are written only when the holder reports itself invalid, so a valid holder keeps
      // the extras it already has.
      if (activityComponentManager.isInvalid()) {
      activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((LineDetailActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<LineDetailActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViewModelExtras();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets view models be built from the activity component, passing the default factory as the
    // delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (activityComponentManager != null) {
      activityComponentManager.clear();
    }
  }
}
