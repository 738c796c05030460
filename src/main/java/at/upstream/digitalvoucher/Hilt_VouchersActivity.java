package at.upstream.digitalvoucher;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.f_2;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VouchersActivity extends BaseActivity
    implements ze.c {
  public f_2 savedStateHandleHolder;

  public volatile a_2 activityComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Registering the listener in the constructor means injection runs as soon as a context is
   * available during creation. It does not wait for any subclass code in onCreate.
   */
  public Hilt_VouchersActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandleHolder() {
    // The holder is set only when the application implements ze.b_2. Otherwise it stays null,
    // which is why onDestroy checks it first.
    if (getApplication() instanceof ze.b_2) {
      savedStateHandleHolder = I0().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  public void inject() {
    // This flag keeps injection to a single run for the life of this instance, even if the
    // listener fires again.
    if (!injected) {
      injected = true;
      ((VouchersActivityInjector) k0())
          .injectVouchersActivity((VouchersActivity) UnsafeCasts.a(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  @Override
  public final Object k0() {
    return I0().k0();
  }

  @Override
  public final a_2 I0() {
    // Double-checked locking. The volatile field lets readers skip the lock once it is set, and
    // the lock makes sure only one manager is ever created.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.a(
        this, super.getDefaultViewModelProviderFactory());
  }
}
