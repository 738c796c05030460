/*
 * Static helpers that each assign one dependency straight onto a SettingsFragment field. This
 * requires those fields to be non-private and reachable from this package.
 */
package at.upstream.citymobil.feature.settings;

import at.upstream.citymobil.repository.TermsRepository;
import at.upstream.citymobil.tooltip.TooltipManager;

import route.prefs.RoutePreferencesImpl;
import routing.RoutingConfig;

public final class SettingsFragmentFieldInjector {
  /**
   * Overwrites any earlier value; no null check is made.
   */
  public static void injectRoutePreferences(SettingsFragment fragment, RoutePreferencesImpl routePreferences) {
    fragment.routePreferences = routePreferences;
  }

  public static void injectRoutingConfig(SettingsFragment fragment, RoutingConfig routingConfig) {
    fragment.routingConfig = routingConfig;
  }

  public static void injectTermsRepository(SettingsFragment fragment, TermsRepository termsRepository) {
    fragment.termsRepository = termsRepository;
  }

  public static void injectTooltipHandler(SettingsFragment fragment, TooltipManager tooltipHandler) {
    fragment.tooltipHandler = tooltipHandler;
  }
}
