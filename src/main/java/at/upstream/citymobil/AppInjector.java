/*
 * A single inject(App) hook; SingletonC implements it and Hilt_App calls it once.
 */
package at.upstream.citymobil;

public interface AppInjector {
  void inject(App app);
}
