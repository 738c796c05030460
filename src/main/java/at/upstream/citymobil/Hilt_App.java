/*
 * Gives the App its app-wide dependency component and injects it once at startup. componentManager
 * wraps a supplier that builds DaggerApp_HiltComponents_SingletonC with an
 * ApplicationContextModule around this instance, and generatedComponent reads the component
 * through that manager. onCreate runs injectIfNecessary before BaseApp's own onCreate, so the
 * injected fields are set first.
 */
package at.upstream.citymobil;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_App extends BaseApp implements GeneratedComponentManagerHolder {
  public boolean injected = false;

  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerApp_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_App.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  public void injectIfNecessary() {
    if (!injected) {
      // The flag is set before inject runs, so a throwing inject is never retried and a reentrant
      // call does nothing.
      injected = true;
      ((AppInjector) generatedComponent()).inject(((App) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    injectIfNecessary();
    super.onCreate();
  }
}
