package at.upstream.citymobil.feature.disruptions.planned.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import app.web.PlannedDisruptionDetailActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.f_2;
import dagger.hilt.internal.UnsafeCasts;

import components.GeneratedComponentApplication;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PlannedDisruptionDetailActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile is needed so the double-checked locking in getComponentManager never hands out a
   * partly built manager.
   */
  public volatile a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected;

  public f_2 lifecycleManager;

  public Hilt_PlannedDisruptionDetailActivity() {
    super();
    this.injected = false;
    // The listener is added during construction so inject runs once a context exists, without
    // PlannedDisruptionDetailActivity calling it.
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
    // When the application is not a GeneratedComponentApplication, nothing is set up and
    // lifecycleManager remains null.
    if (getApplication() instanceof GeneratedComponentApplication) {
      this.lifecycleManager = getComponentManager().b();
      if (this.lifecycleManager.b()) {
        lifecycleManager.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final a_2 getComponentManager() {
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
   * Invoked at most once per activity, from within the lock in getComponentManager.
   */
  public a_2 createComponentManager() {
    return new a_2(this);
  }

  public void inject() {
    // The flag is set before injection, so repeated calls do nothing and a failed injection is not
    // attempted again.
    if (!injected) {
      injected = true;
      ((PlannedDisruptionDetailActivityInjector) generatedComponent()).injectPlannedDisruptionDetailActivity((PlannedDisruptionDetailActivity) UnsafeCasts.a(this));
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
    // Skipped when initSavedStateHandle left lifecycleManager null.
    if (this.lifecycleManager != null) {
      this.lifecycleManager.a();
    }
  }
}
