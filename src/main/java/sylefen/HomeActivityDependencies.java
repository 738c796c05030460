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
 * argument leaves the field null. Each is named after the field it sets, as Dagger's generated
 * members injectors name them.
 */
public final class HomeActivityDependencies {

	public static void injectRouteProgressState(HomeActivity target, RouteProgressState routeProgressState) {
		target.routeProgressState = routeProgressState;
	}

	public static void injectFavoriteRepository(HomeActivity target, FavoriteRepository favoriteRepository) {
		target.favoriteRepository = favoriteRepository;
	}

	public static void injectLocationFactory(HomeActivity target, LocationFactory locationFactory) {
		target.locationFactory = locationFactory;
	}

	public static void injectLocationProvider(HomeActivity target, LocationProvider locationProvider) {
		target.locationProvider = locationProvider;
	}

	public static void injectLocationApi(HomeActivity target, LocationApi locationApi) {
		target.locationApi = locationApi;
	}

	public static void injectNotificationRepository(HomeActivity target,
			NotificationRepository notificationRepository) {
		target.notificationRepository = notificationRepository;
	}

	public static void injectTermsRepository(HomeActivity target, TermsRepository termsRepository) {
		target.termsRepository = termsRepository;
	}
}
