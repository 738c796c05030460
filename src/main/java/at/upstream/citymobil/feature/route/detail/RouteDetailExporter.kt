/*
 * Turns a planned route into a calendar-insert intent whose description holds a readable trip
 * summary and a share link. createShareObservable first builds the link: both endpoints become
 * GeoJSON-style features, which are serialised with Moshi as JourneyData, Base64-encoded into a
 * query parameter and wrapped in a dynamic link that is optionally shortened. The resulting URI
 * then feeds buildShareIntent, which rebuilds the shared textBuilder line by line through
 * appendLine and its helpers. It then hands the text to createCalendarIntent. Because textBuilder
 * is a field, each intent's text is built in one pass before the next call clears it.
 */
package at.upstream.citymobil.feature.route.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.text.format.DateUtils
import android.util.Base64
import androidx.annotation.StringRes
import androidx.core.net.toUri
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.toSingle
import at.upstream.core.common.time
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Route
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import org.threeten.bp.OffsetDateTime
import at.wienerlinien.wienmobillab.R

class RouteDetailExporter(private val context: Context,
                          private val moshi: Moshi) {

    /**
     * Reused across calls. buildShareIntent clears it first and createCalendarIntent reads it
     * last, so that order must hold.
     */
    private val textBuilder = StringBuilder()

    private fun buildShareLink(route: Route, shortenedUrl: Boolean, requestDate: OffsetDateTime, isArrival: Boolean): Single<Uri> {
        val fromName = route.from.locationName
        val toName = route.to.locationName

        // Titles are replaced by locationName, so the current position travels as its localised
        // label rather than its raw name.
        val from = route.from.toFeature().let { it.copy(properties = it.properties?.copy(title = fromName)) }
        val to = route.to.toFeature().let { it.copy(properties = it.properties?.copy(title = toName)) }

        val journeyData = JourneyData(from, to, requestDate, if (isArrival) "arrival" else "departure")
        val journeyDataJson = moshi.adapter(JourneyData::class.java).toJson(journeyData).orEmpty()
        // NO_WRAP keeps the encoded JSON on one line, and appendQueryParameter then escapes it for
        // the URL.
        val encodedBar = Base64.encodeToString(journeyDataJson.toByteArray(), Base64.NO_WRAP)
        val link = "https://share.example/route".toUri().buildUpon()
            .appendQueryParameter("r", encodedBar)
            .build()

        val androidParameters = DynamicLink.AndroidParameters.Builder("com.example.transit").build()
        // iOS parameters are only added when both values are configured
        val iosParams = if ("".isNotEmpty() && "".isNotEmpty()) {
            DynamicLink.IosParameters
                .Builder("")
                .setAppStoreId("")
                .build()
        } else {
            null
        }
        val navigationInfoParameters =
            DynamicLink.NavigationInfoParameters
                .Builder().setForcedRedirectEnabled(true).build()
        // Forced redirect is enabled. iOS parameters are attached only when iosParams was built.
        val dynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(link)
            .setDomainUriPrefix("https://share.example")
            .setAndroidParameters(androidParameters)
            .setNavigationInfoParameters(navigationInfoParameters)
            .apply {
                iosParams?.let { setIosParameters(it) }
            }

        // The long link is built eagerly here as the fallback. If shortening fails, or the short
        // link is null and the mapper's !! throws inside map, the Single emits the long URI
        // instead of an error.
        return if (shortenedUrl) {
            dynamicLinkBuilder.buildShortDynamicLink()
                .toSingle()
                .map(ShortLinkUriMapper)
                .onErrorReturnItem(dynamicLinkBuilder.buildDynamicLink().uri)
        } else {
            // Without shortening no request is made, so the long link's URI is wrapped directly.
            dynamicLinkBuilder.buildDynamicLink()
                .let { dynamicLink ->
                    Single.just(dynamicLink.uri)
                }
        }
    }

    /**
     * Shortening is on by default. The Single emits one calendar intent once the link exists.
     */
    fun createShareObservable(
        route: Route,
        shortenedUrl: Boolean = true,
        requestDate: OffsetDateTime,
        isArrival: Boolean
    ): Single<Intent> {
        val uri = buildShareLink(route, shortenedUrl, requestDate, isArrival)
        return uri.map { buildShareIntent(it, route) }
    }

    private fun Location.toFeature(): Feature {
        // Coordinates go longitude first, then latitude, as GeoJSON points require.
        val geometry = Geometry(
            "Point",
            listOf(this.position.longitude, this.position.latitude)
        )
        val type = if (this is Location.PublicTransportStation) LocationGroupType.station else LocationGroupType.address
        // Non-numeric ids become null instead of throwing.
        val properties = Properties(title = this.name, id = this.id.toLongOrNull(), locationGroupType = type)
        return Feature("Feature", geometry, properties)
    }

    /**
     * The current device location gets a localised label. Every other location keeps its own name,
     * which may be null.
     */
    private val Location.locationName: String?
        get() = if (this is Location.SimpleLocation && isCurrentLocation) {
            context.getString(R.string.share_route_export_location_position)
        } else {
            name
        }

    /**
     * Line order is from, to, date range, link (skipped when uri is null) and separator, then each
     * leg followed by its own separator. For example, a route with two legs gives five header
     * lines plus two leg blocks, each ending in a separator.
     */
    private fun buildShareIntent(uri: Uri?, route: Route): Intent {
        textBuilder.clear()
        val legs = route.legs
        appendFormatted(R.string.share_route_export_title_from, route.from.locationName)
        val toName = route.to.locationName
        // This string becomes the calendar event title, while title below goes into the
        // description.
        val routeToTitle = context.getString(R.string.share_route_export_route_to, toName)
        val title = context.getString(R.string.share_route_export_title_to, toName)
        appendLine(title)
        val flags = DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE
        // Departure and arrival are passed as epoch milliseconds, and the range shows both with
        // date and time.
        val formattedDate = DateUtils.formatDateRange(
            context, route.departureTime.time, route.arrivalTime.time, flags)
        appendLine(formattedDate)
        if (uri != null) {
            appendLine(uri.toString())
        }
        appendSeparator()
        for (leg in legs) {
            appendLeg(leg)
            appendSeparator()
        }
        return createCalendarIntent(route, routeToTitle)
    }

    private fun createCalendarIntent(route: Route, title: String): Intent {
        // Event start and end match the route's departure and arrival. The description is whatever
        // textBuilder holds at this point.
        return Intent(Intent.ACTION_INSERT)
            .setData(Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, route.departureTime.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, route.arrivalTime.time)
            .putExtra(Events.TITLE, title)
            .putExtra(Events.DESCRIPTION, textBuilder.toString())
    }

    private fun appendLeg(leg: Leg) {
        // Every leg that is neither walking nor a transfer is handled as a transit leg.
        when (leg) {
            is Leg.WalkLeg -> appendLegSummary(leg, R.string.share_route_export_walking)
            is Leg.TransferLeg -> appendLegSummary(leg, R.string.share_route_export_change)
            else -> appendRideLeg(leg as Leg.TransitLeg)
        }
    }

    private fun appendRideLeg(leg: Leg.TransitLeg) {
        // A missing line name prints as "?" and a missing destination as an empty argument. Two
        // stop lines follow in the same format: departure time with origin, then arrival time with
        // destination.
        val name = leg.line.name ?: "?"
        appendFormatted(R.string.share_route_export_line_title, name, leg.destination ?: "")
        appendFormatted(
            R.string.share_route_export_line_stop, formatDateTime(leg.departureTime), leg.from.name)
        appendFormatted(R.string.share_route_export_line_stop, formatDateTime(leg.arrivalTime),
            leg.to.name)
    }

    private fun appendLegSummary(leg: Leg, @StringRes textResId: Int) {
        // Only the first element of the duration result is used. The distance is formatted with
        // its unit from meters.
        appendFormatted(
            textResId,
            TimeUtil.formatTimeUnitDuration(
                context,
                leg.duration.inSeconds,
                TimeUnit.SECONDS).first,
            DistanceUtil.createDistanceResult(leg.distance.inMeters).formatWithUnit(context)
        )
    }

    private fun formatDateTime(date: OffsetDateTime): String {
        // Shows only the time of day; the date already appears in the header range.
        return DateUtils.formatDateTime(context, date.time,
            DateUtils.FORMAT_SHOW_TIME)
    }

    private fun appendSeparator(): StringBuilder {
        return appendFormatted(R.string.share_route_export_separator)
    }

    /**
     * Every formatted line ends in a newline via appendLine. Null arguments are passed to
     * getString as they are.
     */
    private fun appendFormatted(@StringRes textResId: Int, vararg formatArgs: Any?): StringBuilder {
        return appendLine(context.getString(textResId, *formatArgs))
    }

    private fun appendLine(text: String): StringBuilder {
        return textBuilder.let {
            it.append(text)
            it.append('\n')
        }
    }

    /**
     * A null short link throws here, which lets onErrorReturnItem in buildShareLink fall back to
     * the long link.
     */
    private object ShortLinkUriMapper : Function<ShortDynamicLink, Uri> {
        override fun apply(value: ShortDynamicLink): Uri = value.shortLink!!
    }

}
