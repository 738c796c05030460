/*
 * Keeps the user's routing choices in the private "route" shared preferences: change count and
 * walk speed as enums, and the disabled options for public transport, bike and car as enum lists.
 * Each property is delegated to a preference helper under its own key. The list defaults come from
 * the routing config, taking the filters whose config is not enabled by default. The constructor
 * logs the public transport list once on creation.
 */
package route.prefs

import android.app.Application
import android.content.Context
import at.upstream.core.common.PreferenceStorage
import at.upstream.route.RouteFilterOption
import routing.RoutingConfig
import timber.log.Timber

internal class RoutePreferencesImpl(
    application: Application,
    routingConfig: RoutingConfig
) : PreferenceStorage(
    application.applicationContext.getSharedPreferences("route", Context.MODE_PRIVATE)
), RoutePreferences {

    override var changeCount: RoutePreferences.ChangeCount by EnumPreference(
        RoutePreferences.ChangeCount::class.java, "changeCount",
        RoutePreferences.ChangeCount.Unlimited
    )

    override var walkSpeed: RoutePreferences.WalkSpeed by EnumPreference(
        RoutePreferences.WalkSpeed::class.java, "walkSpeed",
        RoutePreferences.WalkSpeed.Normal
    )

    /**
     * Example: if the config lists filter A as enabled by default and filter B as not, the default
     * is [B] until a value is stored.
     */
    override var disabledPTRouteOptions: List<RouteFilterOption> by EnumListPreference(
        RouteFilterOption::class.java, "disabledPTRouteOptions",
        // default to every option that is disabled by default
        defaultValue = routingConfig.ptRouteFilters.filterNot { it.enabledByDefault }
            .map { it.routeFilterOption }
            .toList()
    )

    override var disabledBikeRouteOptions: List<RouteFilterOption> by EnumListPreference(
        RouteFilterOption::class.java, "disabledBikeRouteOptions",
        // default to every option that is disabled by default
        defaultValue = routingConfig.bikeRouteFilters.filterNot { it.enabledByDefault }
            .map { it.routeFilterOption }
            .toList()
    )

    override var disabledCarRouteOptions: List<RouteFilterOption> by EnumListPreference(
        RouteFilterOption::class.java, "disabledCarRouteOptions",
        // default to every option that is disabled by default
        defaultValue = routingConfig.carRouteFilters.filterNot { it.enabledByDefault }
            .map { it.routeFilterOption }
            .toList()
    )

    init {
        // log disabled public transport route options
        Timber.d(disabledPTRouteOptions.toString())
    }
}
