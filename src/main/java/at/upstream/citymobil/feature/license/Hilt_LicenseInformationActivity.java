package at.upstream.citymobil.feature.license;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import app.license.inject.LicenseInformationInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.internal.UnsafeCasts;

import ze.b_2;
import ze.c;

/**
 * Activity base that injects members once and releases its view-model holder in onDestroy.
 */
public abstract class Hilt_LicenseInformationActivity extends BaseActivity implements c {
  public volatile a_2 componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public SavedStateHandleHolder viewModelComponentHolder;

  public Hilt_LicenseInformationActivity() {
    super();
    // Registered in the constructor, so every instance is injected when its context becomes
    // available, with no later call needed.
    registerInjectionListener();
  }

  @Override
  public final a_2 I0() {
    // Double-checked locking on the volatile field. The second check under the lock stops two
    // threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager. */
  public a_2 createComponentManager() {
    return new a_2(this);
  }

  /** Injects as soon as a context is available. */
  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }

  /** Injects this activity's members once. */
  public void injectOnce() {
    if (!injected) {
      // The flag is set before injecting, so a repeated context callback does not inject twice.
      injected = true;
      // The object from k0 must implement LicenseInformationInjector, or this cast throws
      // ClassCastException.
      LicenseInformationInjector generated = (LicenseInformationInjector) k0();
      generated.inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object k0() {
    return I0().k0();
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViewModelComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null whenever setupViewModelComponent skipped the holder, so the check is required.
    if (viewModelComponentHolder != null) {
      viewModelComponentHolder.a();
    }
  }

  private void setupViewModelComponent() {
    // Only an application of type b_2 gets a holder. In every other case the field stays null.
    if (getApplication() instanceof b_2) {
      viewModelComponentHolder = I0().b();
      if (viewModelComponentHolder.b()) {
        viewModelComponentHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }
}
