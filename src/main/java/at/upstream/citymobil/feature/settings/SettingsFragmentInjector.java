/*
 * Entry point that the component is cast to in order to inject a SettingsFragment.
 */
package at.upstream.citymobil.feature.settings;

public interface SettingsFragmentInjector {
  void inject(SettingsFragment fragment);
}
