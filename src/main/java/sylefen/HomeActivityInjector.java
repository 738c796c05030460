/*
 * Declares one operation that receives a HomeActivity to populate.
 */
package sylefen;

import at.upstream.citymobil.feature.home.HomeActivity;

public interface HomeActivityInjector {
  void inject(HomeActivity activity);
}
