/*
 * Gives NotificationActivity a lazily created ActivityComponentManager, one-time member injection,
 * a Hilt-aware default ViewModel factory and a SavedStateHandleHolder tied to its lifecycle. The
 * constructor registers a context-available listener that calls inject(), so injection happens
 * when androidx reports the context as available rather than in any subclass code. onCreate then
 * prepares the holder through componentManager() and onDestroy clears it. componentManager() is
 * the single path to the component: generatedComponent(), inject() and initSavedStateHandleHolder
 * all reach it through that method.
 */
package at.upstream.citymobil.feature.notifications;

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

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_NotificationActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {

  /**
   * Fetched from the component manager in onCreate and cleared in onDestroy.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so that the unlocked first check in componentManager() sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  // Only set up when the application itself provides a generated component.
  private void initSavedStateHandleHolder() {
    if (((getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager))) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives the activity's default creation extras; a valid one keeps
      // its current state.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once a manager exists, and the inner
    // check stops two threads that both saw null from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager.
   */
  public ActivityComponentManager createComponentManager() {
    // Called at most once per instance, inside the lock in componentManager().
    return new ActivityComponentManager(this);
  }

  public void inject() {
    // The flag turns later calls into no-ops, so the component injects this activity once even if
    // the listener fires again.
    if (!injected) {
      injected = true;
      ((NotificationActivityInjector) generatedComponent()).inject(UnsafeCasts.<NotificationActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt's activity factory can build injected ViewModels and
    // hand other requests to that fallback.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // The first call here also creates the component manager.
    return componentManager().generatedComponent();
  }

  /**
   * False until the first inject() call and never reset.
   */
  public boolean injected = false;

  public Hilt_NotificationActivity() {
    super();
    // Registering in the constructor puts the listener in place before the activity receives its
    // context.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Holder setup follows super.onCreate, so the creation extras it may copy come from the
    // created activity.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Still null when the application is not a GeneratedComponentManager, so the call below is guarded.
    SavedStateHandleHolder holder = savedStateHandleHolder;
    if (holder != null) {
      holder.clear();
    }
  }
}
