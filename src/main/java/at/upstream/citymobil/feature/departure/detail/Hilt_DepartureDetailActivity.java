package at.upstream.citymobil.feature.departure.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.f_2;
import dagger.hilt.internal.UnsafeCasts;

import components.GeneratedComponentApplication;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_DepartureDetailActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile is what lets the double-checked locking in getComponentManager hand other threads a
   * fully built manager.
   */
  public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected;

  public f_2 lifecycleManager;

  public Hilt_DepartureDetailActivity() {
    super();
    this.injected = false;
    // Registered in the constructor so inject runs as soon as a context becomes available, without
    // subclasses calling it.
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Skipped when the application is not a GeneratedComponentApplication; lifecycleManager then
    // stays null.
    if (getApplication() instanceof GeneratedComponentApplication) {
      this.lifecycleManager = getComponentManager().b();
      if (this.lifecycleManager.b()) {
        lifecycleManager.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
    // Lazily created once, guarded by double-checked locking
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once per activity, from inside the lock in getComponentManager.
   */
  public dagger.hilt.android.internal.managers.a_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  public void inject() {
    // The flag is set before injecting, so repeat calls are no-ops and a failed injection is not
    // retried.
    if (!injected) {
      injected = true;
      ((DepartureDetailActivityInjector) generatedComponent()).injectActivity((DepartureDetailActivity) UnsafeCasts.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().k0();
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guards the case where initSavedStateHandle skipped setup or onCreate never ran.
    if (this.lifecycleManager != null) {
      this.lifecycleManager.a();
    }
  }
}
