package at.upstream.salsa.features.payment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.salsa.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.f_2;
import dagger.hilt.internal.UnsafeCasts;

import component.GeneratedComponentApplication;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base for PayUnityActivity. It injects once when a context becomes available, and keeps a
 * lifecycle manager from onCreate until onDestroy.
 */
public abstract class Hilt_PayUnityActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile a_2 componentManager;

  public final Object componentLock = new Object();

  public f_2 lifecycleComponentManager;

  public boolean injected = false;

  public Hilt_PayUnityActivity() {
    // Registered in the constructor so inject() runs when the context becomes available, which is
    // before super.onCreate returns.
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
    // Stays null when initInjection skipped it, so the null check is required.
    if(lifecycleComponentManager != null) {
      lifecycleComponentManager.a();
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
    // Only an Application implementing GeneratedComponentApplication gets a lifecycle manager;
    // otherwise the field stays null.
    if (getApplication() instanceof GeneratedComponentApplication) {
      lifecycleComponentManager = generatedComponentManager().b();
      // View-model creation extras are handed over only when lifecycleComponentManager.b() is
      // true.
      if (lifecycleComponentManager.b()) {
        lifecycleComponentManager.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final a_2 generatedComponentManager() {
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

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  public void inject() {
    if (!injected) {
      // Set before the injector runs, so repeated context callbacks never inject twice.
      injected = true;
      ((PayUnityActivityInjector) generatedComponent()).injectPayUnityActivity(UnsafeCasts.<PayUnityActivity>a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return generatedComponentManager().k0();
  }
}
