/*
 * Holds no members, and its private constructor blocks any instantiation.
 */
package at.upstream.citymobil.feature.settings;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }
}
