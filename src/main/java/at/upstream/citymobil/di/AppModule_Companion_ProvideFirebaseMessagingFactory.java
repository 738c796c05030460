/*
 * Supplies FirebaseMessaging from AppModule.Companion.provideFirebaseMessaging. That method takes
 * no inputs, so the factory holds no fields, and one shared factory instance is kept in
 * InstanceHolder.
 */
package at.upstream.citymobil.di;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppModule_Companion_ProvideFirebaseMessagingFactory implements Factory<FirebaseMessaging> {
  public static FirebaseMessaging provideFirebaseMessaging() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideFirebaseMessaging());
  }

  @Override
  public FirebaseMessaging get() {
    return provideFirebaseMessaging();
  }

  /**
   * INSTANCE is created when the holder class is first used, which gives a lazy, one-time
   * creation.
   */
  public static final class InstanceHolder {
    public static final AppModule_Companion_ProvideFirebaseMessagingFactory INSTANCE = new AppModule_Companion_ProvideFirebaseMessagingFactory();

    private InstanceHolder() {
    }
  }
}
