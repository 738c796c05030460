/*
 * Base activity that adds Hilt injection to AppAuthLoginActivity on top of AppCompatActivity. The
 * constructor registers a context-available listener, and that listener calls inject once the
 * activity has a context. inject asks the lazily built ActivityComponentManager for the component
 * and has it inject this activity. After super.onCreate, the manager's SavedStateHandleHolder gets
 * the default view-model creation extras, and onDestroy clears the holder. View models come from
 * Hilt's activity factory, which wraps the platform default factory.
 */
package at.upstream.salsa.features.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.profile.AppAuthLoginActivityComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A base class for Hilt Activities to inherit from.
 *
 * <p>See also {@link GeneratedComponentManagerHolder}.
 *
 * @see GeneratedComponentManagerHolder
 */
public abstract class Hilt_AppAuthLoginActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Created on the first call to componentManager. It is volatile so that the unlocked check there
   * sees a fully built manager from any thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set in onCreate only when the application is a GeneratedComponentManager. Otherwise it stays
   * null, and onDestroy checks for that.
   */
  public SavedStateHandleHolder activityComponentManager;

  /**
   * Stops inject from running the component more than once, even if the context-available callback
   * fires again.
   */
  public boolean injected = false;

  public Hilt_AppAuthLoginActivity() {
    super();
    injectOnContextAvailable();
  }

  private void injectOnContextAvailable() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_AppAuthLoginActivity.this.inject();
      }
    });
  }

  private void initViewModelComponent() {
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }

    activityComponentManager = componentManager().getSavedStateHandleHolder();

    // Only an invalid holder is given the current creation extras. A valid one is left as it is.
    if (activityComponentManager.isInvalid()) {
      activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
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

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The outer check skips the lock once the manager exists. The inner
    // check stops two threads that both saw null from each creating a manager.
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
      activityComponentManager.clear();
    }
  }

  public void inject() {
    // The flag is set before the component call, so a repeated call returns at once.
    if (!injected) {
      injected = true;
      ((AppAuthLoginActivityComponent) generatedComponent()).inject((AppAuthLoginActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
