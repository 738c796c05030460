/*
 * Injects the activity's members as soon as it has a context and keeps a SavedStateHandleHolder
 * for its ViewModel component. The constructor registers a context-available listener that calls
 * injectOnce, which obtains the component through componentManager; that method creates the
 * ActivityComponentManager lazily under componentManagerLock. onCreate asks the same manager for
 * the holder, and onDestroy clears it.
 */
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
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_LicenseInformationActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Created lazily by componentManager; volatile so the unlocked null check sees a fully built
   * manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Assigned in setupViewModelComponent and cleared in onDestroy.
   */
  public SavedStateHandleHolder viewModelComponentHolder;

  public Hilt_LicenseInformationActivity() {
    super();
    // Registered in the constructor so the listener already exists when the context becomes
    // available during creation; registering later could miss that event and leave members
    // uninjected.
    registerInjectionListener();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so concurrent first calls create a single manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager. */
  public ActivityComponentManager createComponentManager() {
    // Called at most once per instance, from inside the lock in componentManager; overriding it
    // changes which manager the activity uses.
    return new ActivityComponentManager(this);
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
      // Set before injecting, so the listener firing again does not inject a second time.
      injected = true;
      // The object from generatedComponent must implement LicenseInformationInjector, or this cast throws
      // ClassCastException.
      LicenseInformationInjector generated = (LicenseInformationInjector) generatedComponent();
      generated.inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory, given the superclass factory as its delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager, so the first call also creates the manager.
    return componentManager().generatedComponent();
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
    // Clearing happens after super.onDestroy; the check covers activities whose holder was never
    // assigned.
    if (viewModelComponentHolder != null) {
      viewModelComponentHolder.clear();
    }
  }

  private void setupViewModelComponent() {
    // Only an application of type GeneratedComponentManager gets a holder. In every other case the field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelComponentHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder receives the activity's default ViewModel creation extras; a valid one
      // keeps the extras it already has.
      if (viewModelComponentHolder.isInvalid()) {
        viewModelComponentHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }
}
