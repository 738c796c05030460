/*
 * Holds one leg of a route for display. The constructor fixes its times, modality, offer group and
 * optional precomputed duration and distance. Geometry, path steps, vehicle, operator, line,
 * traffic notices and detail actions are assigned to mutable fields afterwards. The getters pick
 * the title, colors, icons and map pin by a fixed priority: line first, then operator, then
 * modality type. Duration is computed once in whole minutes at construction, and distance is
 * computed lazily on first read.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.api.model.journey.response.Node
import at.upstream.citymobil.api.model.journey.response.TripOverheadTime
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributes
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.MarkerUtil
import at.upstream.citymobil.common.StringUtil
import at.wienerlinien.wienmobillab.R

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

import lib.app.core.ui.route.details.actions.DetailAction

import java.io.Serializable
import java.util.UUID
import java.util.concurrent.TimeUnit

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

/**
 * copy() runs the constructor again, so a copy gets a new uuid and its body fields (polyline,
 * path, vehicle and the rest) start at their defaults instead of carrying over. The start and end
 * defaults each call now() separately, so a segment built from defaults usually has duration 0.
 */
data class SegmentUiModel(
    val start: OffsetDateTime = OffsetDateTime.now(),
    val end: OffsetDateTime = OffsetDateTime.now(),
    val type: EnumModality? = null,
    var offerGroup: String? = null,
    private val routeDuration: Long? = null,
    private val routeDistance: Long? = null
) : Serializable {

    val uuid = UUID.randomUUID().toString()

    var polyline: List<LatLng> = emptyList()
    var path: List<PathUiModel> = emptyList()
    val duration: Long
    var locationAttributes: LocationAttributes? = null
    var nextChange: Node? = null
    var tripOverheadTime: TripOverheadTime? = null
    var vehicle: CarSharingVehicle? = null
    var operator: Operator? = null
    var line: Line? = null
    var trafficInfos: List<TrafficInfoUiModel> = emptyList()

    var detailActionModels: Set<DetailAction> = emptySet()


    /**
     * Computed once, on first read: a given routeDistance is clamped to at least 0, otherwise path
     * distances are summed, each truncated to Int. Assign path before the first read, because
     * later changes to path are not reflected.
     */
    val distance by lazy {
        routeDistance?.let { Math.max(it, 0) } ?: path.sumBy { it.distance.toInt() }.toLong()
    }

    init {
        // Seconds are truncated to whole minutes, so a routeDuration of 150 gives 2. Without one,
        // 10:00:00 to 10:05:59 gives 359 seconds, which is 5 minutes.
        duration = if (routeDuration != null) {
            TimeUnit.SECONDS.toMinutes(routeDuration.toLong())
        } else {
            TimeUnit.SECONDS.toMinutes(end.toEpochSecond() - start.toEpochSecond())
        }
    }

    fun getSegmentTitle(): String {
        // Falls through from the line title to the operator's string resource, then the modality's
        // string resource, then the raw enum name, and ends at "" when type is null.
        return line?.title ?:
               operator?.let { operator ->
                   StringUtil.getOperatorTitle(operator)?.let { App.instance.getString(it) }
               } ?:
               StringUtil.getModalityTitle(type)?.let { App.instance.getString(it) } ?:
               type?.name ?: ""
    }

    /**
     * Only a line supplies a text color; every other segment uses the white resource.
     */
    fun getSegmentTextColor() = line?.let { ColorUtil.getLineTextColors(it).foregroundColor }
            ?: R.color.white

    fun getSegmentIconAndDescription() = line?.let { IconUtil.getLineIcon(it) }
            ?: operator?.let { IconUtil.getOperatorIcon(it) }
            ?: IconUtil.getModalityIcon(type)

    fun getSegmentColorBackground(): Int? {
        Timber.e("getSegmentColorBackground()")

        // A null operator color set falls through to the modality background color, which may
        // itself be null.
        return line?.let { ColorUtil.getLineBackgroundColors(it).backgroundColor }
                ?: operator?.let { ColorUtil.getOperatorColors(it)?.backgroundColor }
                ?: ColorUtil.getModalityBackgroundColor(type)
    }

    fun getSegmentColor(): Int? {
        // For operators the background color doubles as the segment color.
        return line?.let { ColorUtil.getLineColors(it)?.foregroundColor }
                ?: operator?.let { ColorUtil.getOperatorColors(it)?.backgroundColor }
                ?: ColorUtil.getModalityColor(type)
    }

    fun getSegmentMapPinRoute() = when (type) {
        // Change and walk legs get no pin. Line markers are used as returned, while operator and
        // modality markers are resource ids wrapped into bitmap descriptors.
        EnumModality.change, EnumModality.walk -> null
        else -> line?.let { MarkerUtil.getLineMarker(it) }
                ?: operator?.let { MarkerUtil.getOperatorMarker(it)?.resourceId }?.let { BitmapDescriptorFactory.fromResource(it) }
                ?: MarkerUtil.getModalityMarker(type)?.let { BitmapDescriptorFactory.fromResource(it.resourceId) }
    }

    /**
     * Null for any segment without a line.
     */
    fun getSegmentRouteDetailTextIcon() = line?.let { IconUtil.getLineTextIcon(it) }


    /**
     * Equality covers the constructor values only; the random uuid is left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SegmentUiModel) return false

        if (start != other.start) return false
        if (end != other.end) return false
        if (type != other.type) return false
        if (offerGroup != other.offerGroup) return false
        // The raw private inputs are compared, not the derived duration, so a segment given
        // routeDuration and one computing the same minutes from its times are unequal.
        if (routeDuration != other.routeDuration) return false
        if (routeDistance != other.routeDistance) return false

        return true
    }

    /**
     * Matches equals: the random uuid is left out, so models with equal data hash alike.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (offerGroup?.hashCode() ?: 0)
        result = 31 * result + (routeDuration?.hashCode() ?: 0)
        result = 31 * result + (routeDistance?.hashCode() ?: 0)
        return result
    }

}
