package at.upstream.citymobil.feature.notifications;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ze.c;

public abstract class Hilt_PushService extends FirebaseMessagingService
    implements c {

  /**
   * Volatile so the unlocked null check in I0 never sees a half-built manager.
   */
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ServiceComponentManager I0() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager. */
  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /** Injects the service. */
  public void inject() {
    // The flag keeps injection to one run per service instance.
    if (!injected) {
      injected = true;
      ((PushServiceInjector) k0()).inject(UnsafeCasts.<PushService>a(this));
    }
  }

  @Override
  public final Object k0() {
    return I0().k0();
  }

  public boolean injected = false;


  @CallSuper
  @Override
  public void onCreate() {
    // Injects before super.onCreate, so the injected fields are already set while the superclass
    // sets itself up.
    inject();
    super.onCreate();
  }
}
