/*
 * Static helper that stores the given profile setup navigator in a ShopActivity's field, with no
 * check for null or for a repeated call.
 */
package at.upstream.salsa.features.shop;

import app.profile.ProfileSetupNavigator;

public final class ShopActivityFieldInjector {
  public static void injectProfileSetupNavigator(ShopActivity instance, ProfileSetupNavigator profileSetupNavigator) {
    instance.profileSetupNavigator = profileSetupNavigator;
  }
}
