/*
 * Gives PushService, a FirebaseMessagingService, a lazily created ServiceComponentManager and
 * one-time member injection. onCreate injects before calling super.onCreate, so the injected
 * members are already set when the Firebase base class runs its own setup.
 */
package at.upstream.citymobil.feature.notifications;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PushService extends FirebaseMessagingService
    implements GeneratedComponentManagerHolder {

  /**
   * Volatile so the unlocked null check in componentManager never sees a half-built manager.
   */
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the lock is taken only while no manager exists, and the inner check
    // stops a second creation.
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
    // Called at most once per instance, under componentManagerLock.
    return new ServiceComponentManager(this);
  }

  /** Injects the service. */
  public void inject() {
    // The flag makes repeated calls no-ops, so injection happens once.
    if (!injected) {
      injected = true;
      ((PushServiceInjector) generatedComponent()).inject(UnsafeCasts.<PushService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * False until the first inject() call and never reset.
   */
  public boolean injected = false;


  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
