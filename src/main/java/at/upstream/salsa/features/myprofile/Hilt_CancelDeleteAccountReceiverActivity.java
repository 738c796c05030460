/*
 * Hilt base for the cancel-delete-account receiver activity that injects the activity's fields
 * once and manages its saved-state holder. The constructor registers a listener, so injection runs
 * as soon as the activity's context becomes available, which happens inside super.onCreate. After
 * that, onCreate prepares the SavedStateHandle holder from the component manager, and onDestroy
 * clears it. The manager is created lazily under a lock and supplies both the component and the
 * holder.
 */
package at.upstream.salsa.features.myprofile;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.salsa.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.myprofile.CancelDeleteAccountReceiverActivityComponent;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_CancelDeleteAccountReceiverActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks it.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_CancelDeleteAccountReceiverActivity() {
    super();
    // Registering in the constructor ensures the listener exists before onCreate dispatches the
    // context-available event.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Because of this, fields are injected before super.onCreate returns and before
        // initSavedStateHandleProvider runs.
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // The lock, combined with the second null check, keeps two threads from each building a
      // manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ComponentManager that will be used by this Activity. Override this to provide a
   * custom version.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Marking the activity first makes any repeated context-available callback a no-op.
      injected = true;
      ((CancelDeleteAccountReceiverActivityComponent) generatedComponent())
          .injectActivity((CancelDeleteAccountReceiverActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
  // Generated Component
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the default creation extras and the injected state are both
    // ready.
    initSavedStateHandleProvider();
  }

  private void initSavedStateHandleProvider() {
    // This runs only when the application is a GeneratedComponentManager; otherwise the holder stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        // Only an invalid holder receives the extras; a holder that is already valid keeps its
        // existing state.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // Clearing the holder releases the saved state it tied to this activity instance.
      savedStateHandleHolder.clear();
    }
  }
}
