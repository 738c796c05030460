/*
 * Hilt module holding fixed app settings: the sign-in config, the shop config and the
 * transport-mode filters offered for routing. The sign-in and shop base URLs are read from
 * DebugStorage on every provision, since nothing here is scoped. A stored override therefore
 * applies to injections made after it is saved. Without an override, they fall back to built-in
 * production values.
 */
package at.upstream.citymobil.di

import app.auth.AuthConfig
import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.feature.debug.DebugStorage
import at.upstream.route.RouteFilterOption
import at.upstream.salsa.models.common.SalsaConfig
import routing.RoutingConfig
import route.prefs.RouteFilterConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
public object FlavorModule {

	/**
	 * The sign-in service follows the debug override (HttpModule.ApiName.AUTH_API) when one is stored.
	 */
	@Provides
	public fun provideOAuthConfig(debugStorage: DebugStorage): AuthConfig {
		// getOptionalString yields null when no override is stored for AUTH_API's alias. The elvis
		// operator then supplies AUTH_API.defaultUrl. The other two arguments are fixed strings.
		return AuthConfig(
			debugStorage.getOptionalString(HttpModule.ApiName.AUTH_API.alias) ?: HttpModule.ApiName.AUTH_API.defaultUrl,
			"YOUR_OAUTH_CLIENT_ID",
			"at.upstream.salsa://salsa-prod.provider.example"
		)
	}

	/**
	 * The shop's base URLs follow the debug overrides (HttpModule.ApiName) when one is stored.
	 */
	@Provides
	public fun provideSalsaConfig(debugStorage: DebugStorage): SalsaConfig {
		// The !! on each DefaultLocation value throws at provision if that value is null. Only the
		// SALSA_API and BASE_API aliases can be overridden, and each falls back to its own literal
		// URL. All remaining arguments are fixed.
		return SalsaConfig(
			"YOUR_APP_ID",
			"YOUR_APP_ID",
			DefaultLocation.DEFAULT_LATITUDE!!,
			DefaultLocation.DEFAULT_LONGITUDE!!,
			debugStorage.getOptionalString(HttpModule.ApiName.SALSA_API.alias) ?: "https://api-prod.provider.example/prod/",
			debugStorage.getOptionalString(HttpModule.ApiName.BASE_API.alias) ?: "https://api-prod.provider.example/",
			"https://www.transit.example/datenschutz",
			"https://shop.mobility-app.example/services/content/agb",
			DefaultLocation.DEFAULT_FLAG_OBJECT!!,
			"salsa-prod",
			"provider.example"
		)
	}

	@Provides
	public fun provideTransportModes(): RoutingConfig {
		// Builds three separate filter lists in the order RoutingConfig takes them. In the first
		// list only SharedTaxi passes false as a second argument. Every other entry relies on
		// RouteFilterConfig's default for that parameter.
		return RoutingConfig(
			listOf(
				RouteFilterConfig(RouteFilterOption.Metro),
				RouteFilterConfig(RouteFilterOption.STrain),
				RouteFilterConfig(RouteFilterOption.Tram),
				RouteFilterConfig(RouteFilterOption.BusCity),
				RouteFilterConfig(RouteFilterOption.Train),
				RouteFilterConfig(RouteFilterOption.BusRegion),
				RouteFilterConfig(RouteFilterOption.BusRemote),
				RouteFilterConfig(RouteFilterOption.BusNight),
				RouteFilterConfig(RouteFilterOption.SharedTaxi, false)
			),
			listOf(
				RouteFilterConfig(RouteFilterOption.OwnBike),
				RouteFilterConfig(RouteFilterOption.WienmobilRad),
				RouteFilterConfig(RouteFilterOption.Nextbike)
			),
			listOf(
				RouteFilterConfig(RouteFilterOption.OwnCar),
				RouteFilterConfig(RouteFilterOption.ShareNow),
				RouteFilterConfig(RouteFilterOption.Taxi)
			)
		)
	}
}
