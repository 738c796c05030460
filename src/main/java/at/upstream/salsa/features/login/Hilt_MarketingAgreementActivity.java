/*
 * Base activity that adds Hilt injection to MarketingAgreementActivity on top of BaseActivity. A
 * context-available listener registered in the constructor calls inject. inject casts the lazily
 * created component to MarketingAgreementActivityComponent and injects this activity. After
 * super.onCreate, the SavedStateHandleHolder is fetched and, if it is invalid, given the default
 * view-model creation extras. onDestroy clears the holder. View models are built by Hilt's
 * activity factory, which is layered over the default one.
 */
package at.upstream.salsa.features.login;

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

import app.profile.MarketingAgreementActivityComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MarketingAgreementActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder activityComponentManager;

  /**
   * Guards inject so this activity is injected at most once.
   */
  public boolean injected = false;

  public Hilt_MarketingAgreementActivity() {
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
    // Without a GeneratedComponentManager application no holder is created, leaving activityComponentManager null.
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }

    // Calling componentManager here creates the manager if the listener has not already done so.
    activityComponentManager = componentManager().getSavedStateHandleHolder();

    if (activityComponentManager.isInvalid()) {
      activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first null test avoids locking on every call. The second test inside the lock keeps the
    // manager a single instance when two threads race past the first test.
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
    // The flag is flipped before injecting, so a second context-available callback or a manual
    // call does nothing.
    if (!injected) {
      injected = true;
      ((MarketingAgreementActivityComponent) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the fallback that Hilt's activity factory wraps.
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
      activityComponentManager.clear();
    }
  }
}
