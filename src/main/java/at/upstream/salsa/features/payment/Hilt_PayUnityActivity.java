/*
 * Gives PayUnityActivity its Hilt injection and ties a SavedStateHandleHolder to its lifecycle.
 * The constructor registers a context-available listener that calls inject. inject takes the
 * component from an ActivityComponentManager built lazily under componentLock and runs
 * injectPayUnityActivity once. onCreate then picks up the holder from that manager and seeds it
 * with the default view-model creation extras when it reports invalid; onDestroy clears it. The
 * default view-model factory is wrapped by DefaultViewModelFactories.
 */
package at.upstream.salsa.features.payment;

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

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PayUnityActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Null until onCreate, and it stays null when the Application is not a
   * GeneratedComponentManager.
   */
  public SavedStateHandleHolder lifecycleComponentManager;

  public boolean injected = false;

  public Hilt_PayUnityActivity() {
    // Registering here, in the constructor, puts the listener in place before the activity's
    // context first becomes available.
    registerInjectionListener();
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initInjection();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Skips activities where initInjection never set the holder.
    if(lifecycleComponentManager != null) {
      lifecycleComponentManager.clear();
    }
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initInjection() {
    // Only an Application implementing GeneratedComponentManager gets a lifecycle manager;
    // otherwise the field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleComponentManager = componentManager().getSavedStateHandleHolder();
      // View-model creation extras are handed over only when lifecycleComponentManager.isInvalid() is
      // true.
      if (lifecycleComponentManager.isInvalid()) {
        lifecycleComponentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Created lazily once; the volatile field makes the double check safe.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    // Overridable hook; componentManager calls it at most once per instance.
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a repeated context-available callback or a
      // nested inject does not inject twice.
      injected = true;
      ((PayUnityActivityInjector) generatedComponent()).injectPayUnityActivity(UnsafeCasts.<PayUnityActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
