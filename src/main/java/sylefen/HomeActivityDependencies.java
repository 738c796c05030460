package sylefen;

import at.upstream.citymobil.api.factory.LocationFactory;
import at.upstream.citymobil.feature.home.HomeActivity;
import at.upstream.citymobil.repository.TermsRepository;
import at.upstream.citymobil.repository.RouteProgressState;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.NotificationRepository;

import app.location2.LocationProvider;
import app.support.LocationApi;

/**
 * Static setters that assign straight into the activity's fields, with no null checks, so a null
 * argument leaves the field null. The parameter type, not the method name, shows which field each
 * one sets.
 */
public final class HomeActivityDependencies {

	/**
	 * Writes routeProgressState.
	 */
	public static void setSessionStore(HomeActivity target, RouteProgressState bottomSheetRepository) {
		target.routeProgressState = bottomSheetRepository;
	}

	public static void setPreferences(HomeActivity target, FavoriteRepository favoriteRepository) {
		target.favoriteRepository = favoriteRepository;
	}

	public static void setLocationFactory(HomeActivity target, LocationFactory locationFactory) {
		target.locationFactory = locationFactory;
	}

	/**
	 * Writes locationProvider.
	 */
	public static void setUiController(HomeActivity target, LocationProvider locationRepository) {
		target.locationProvider = locationRepository;
	}

	/**
	 * Writes locationApi.
	 */
	public static void setTicketProvider(HomeActivity target, LocationApi locationSearchApi) {
		target.locationApi = locationSearchApi;
	}

	/**
	 * Writes notificationRepository.
	 */
	public static void setAccountRepository(HomeActivity target,
			NotificationRepository notificationRepository) {
		target.notificationRepository = notificationRepository;
	}

	public static void setTermsRepository(HomeActivity target, TermsRepository termsRepository) {
		target.termsRepository = termsRepository;
	}
}
