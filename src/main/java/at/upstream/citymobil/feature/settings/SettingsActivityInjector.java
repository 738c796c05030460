/*
 * Entry point that the component is cast to in order to inject a SettingsActivity.
 */
package at.upstream.citymobil.feature.settings;

public interface SettingsActivityInjector {
  void inject(SettingsActivity activity);
}
