/*
 * Base activity that adds Hilt injection to MaintenanceActivity on top of BaseActivity. Injection
 * starts from a context-available listener that the constructor adds. It goes through inject,
 * which casts the component to MaintenanceActivityComponent. onCreate links the manager's
 * SavedStateHandleHolder to the view-model creation extras after the superclass runs, and
 * onDestroy clears it. The default view-model factory is Hilt's activity factory, which wraps the
 * superclass one.
 */
package at.upstream.salsa.features.maintenance;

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

import maintenance.MaintenanceActivityComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MaintenanceActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder activityComponentManager;

  /**
   * True once the component has injected this activity. It prevents a second injection.
   */
  public boolean injected = false;

  public Hilt_MaintenanceActivity() {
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
    // With any other application type there is no holder to fetch. activityComponentManager then
    // stays null, and onDestroy skips clearing it.
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }

    activityComponentManager = componentManager().getSavedStateHandleHolder();

    if (activityComponentManager.isInvalid()) {
      activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Lazy, thread-safe creation. Only the first caller that finds the field null inside the lock
    // builds the manager.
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
    if (!injected) {
      // Marking the activity injected before the call means any later call is a no-op.
      injected = true;
      ((MaintenanceActivityComponent) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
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
    super.onCreate(savedInstanceState);
    initViewModelComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (activityComponentManager != null) {
      // Null when onCreate returned early, so there is nothing to clear.
      activityComponentManager.clear();
    }
  }
}
