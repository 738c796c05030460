/*
 * Shows a detail header for a monitor item by inflating one of two layouts into itself and filling
 * in the icon, color bar, title, subtitle and counters. setMonitorItem clears the old children,
 * inflates the layout and hands the item to one bind method, chosen by the configured id set that
 * contains the item's location group id. Most bind methods run in the same order:
 * bindIconAndColor, then the texts, then setViewVisibilities, then a content-description builder.
 * The description builders read tvTitle, tv1 and tvSubtitle back from the views, so texts and
 * visibilities must be final before they run.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import at.upstream.citymobil.App
import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.getIcon
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.OperatorUtil
import at.upstream.citymobil.config.ConfigParams
import app.core.common.extensions.goneIfEmpty
import app.core.common.extensions.isBackgroundLine
import app.core.common.extensions.isViewVisible
import base.shared.app.feature.monitor.model.MonitorItem
import java.util.Locale

class MonitorDetailHeaderView: FrameLayout {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

     /**
      * Hides each text view whose text is empty, then aligns the title. When the subtitle is gone
      * the title is centered vertically, otherwise it sits at the bottom above the subtitle. It
      * only gives the right result after every text has been set.
      */
     private fun setViewVisibilities(view: View) {
         view.findViewById<TextView>(R.id.tvTitle).goneIfEmpty()
         view.findViewById<TextView>(R.id.tvSubtitle).goneIfEmpty()
         view.findViewById<TextView>(R.id.tv1).goneIfEmpty()
         view.findViewById<TextView>(R.id.tv2).goneIfEmpty()

         if (view.findViewById<TextView>(R.id.tvSubtitle).visibility == View.GONE) {
             view.findViewById<TextView>(R.id.tvTitle).gravity = Gravity.CENTER_VERTICAL
         } else {
             view.findViewById<TextView>(R.id.tvTitle).gravity = Gravity.BOTTOM
         }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Maps the group id to an operator type and then to an operator icon, and returns that icon's
     * name string, or null when no icon is found.
     */
    fun getOperatorLabel(locationGroupId: Long?, context: Context): String? {
        val operatorType = OperatorUtil.getOperatorTypeForLocationGroupId(locationGroupId)
        val icon = IconUtil.getOperatorIcon(operatorType)
        return icon?.let { context.getString(it.nameRes) }
    }

    /**
     * vehicles is turned into key/value pairs and the value of the first one is taken, so which
     * vehicle is "first" follows the collection's iteration order. Returns null when properties or
     * vehicles are null, or when there are no vehicles.
     */
    fun getFirstVehicle(item: MonitorItem) : CarSharingVehicle? {
        return item.location.properties?.vehicles?.toList()?.firstOrNull()?.second
    }

    /**
     * The title prefers the location-group type string and falls back to the properties title.
     * When showTeaser is false the subtitle is cleared, so setViewVisibilities hides it and
     * centers the title.
     */
    fun bindWithTeaser(view: View, item: MonitorItem, showTeaser: Boolean = false) {
        bindIconAndColor(view, item)
        val titleTextView = view.findViewById<TextView>(R.id.tvTitle)
        titleTextView?.text =
            LocationGroupTypeUtil.getLocationGroupTypeString((item.location.properties?.locationGroupId), view.context) ?: (item.location.properties?.title)
        if (showTeaser) {
            view.findViewById<TextView>(R.id.tvSubtitle).text = item.location.properties?.teaser
        } else {
            view.findViewById<TextView>(R.id.tvSubtitle).text = ""
        }
        setViewVisibilities(view)
        updateContentDescription(view, item)
    }

    /**
     * Title is the group type string and subtitle is the location title. A null type string leaves
     * the title empty, so it gets hidden. This method does not update the content description.
     */
    fun bindOperator(view: View, item: MonitorItem) {
        bindIconAndColor(view, item)
        view.findViewById<TextView>(R.id.tvTitle).text =
            LocationGroupTypeUtil.getLocationGroupTypeString((item.location.properties?.locationGroupId), view.context)
        view.findViewById<TextView>(R.id.tvSubtitle).text = item.location.properties?.title
        setViewVisibilities(view)
    }

    /**
     * The icon comes from modality when present, otherwise from the group-id mapping, and finally
     * from the generic unknown-transport drawable.
     */
    fun bindIconAndColor(view: View, item: MonitorItem) {

        val locationGroupId = item.location.properties?.locationGroupId

        if (item.location.properties?.modality != null) {
            view.findViewById<ImageView>(R.id.ivIcon).setImageResource(getIcon(item.location.properties?.modality!!))
        } else {
            view.findViewById<ImageView>(R.id.ivIcon)
                .setImageResource(IconUtil.getMonitorDetailHeaderIcon(locationGroupId) ?: at.wienerlinien.wienmobillab.R.drawable.ic_transport_type_unknown)
        }

        // The partner key indexes the config's dataSets to get a display name and a parsed color.
        // Both stay null when there is no partner, no matching data set or no color code.
        // Color.parseColor throws on a malformed code. The variable is var because the color may
        // be replaced below.
        var (partnerName, partnerColor) = item.location.properties?.partner?.let {
            (view.context.applicationContext as App).dataManager.config.dataSets[it]?.let { ds ->
                Pair(ds.name, ds.colorCode?.let { colorCode -> Color.parseColor(colorCode) })
            }
        } ?: Pair(null, null)

        // The icon's spoken label is the partner name, else the operator label, else an empty
        // string.
        if (partnerName != null) {
            view.findViewById<ImageView>(R.id.ivIcon).contentDescription = partnerName
        } else {
            view.findViewById<ImageView>(R.id.ivIcon).contentDescription = getOperatorLabel(
                locationGroupId,
                view.context
            ) ?: ""
        }

        // With no partner color, the group's tint color is used, else colorPrimary.
        if (partnerColor == null) {
            partnerColor = ContextCompat.getColor(
                view.context, ColorUtil.getTintColorRes(item.location.properties?.locationGroupId)?.colorRes ?: at.wienerlinien.wienmobillab.R.color.colorPrimary
            )
        }

        // The safe call skips this step when the inflated layout has no colorBar.
        view.findViewById<View>(R.id.colorBar)?.setBackgroundColor(partnerColor)
    }

    /**
     * Title prefers the properties title over the group type string. When properties is null no
     * text is set, but visibilities and the description are still updated.
     */
    fun bindParking(view: View, item: MonitorItem) {
        bindIconAndColor(view, item)
        val properties = item.location.properties
        if (properties != null) {
            view.findViewById<TextView>(R.id.tvTitle)?.text =
                properties.title ?: LocationGroupTypeUtil.getLocationGroupTypeString(properties.locationGroupId, view.context)

            val numberOfFreeSpaces = MonitorUtil.getKeyNumberOfFreeParkingSpaces(item, properties.stationAttributes, view.context)
            // Total slots come from stationAttributes, else from the first value of the
            // MonitorUtil lookup, else "". A total of 120 gives the subtitle "120" followed by a
            // space and the monitor_spaces string.
            val totalSlots = properties.stationAttributes?.totalSlots?.toString() ?: MonitorUtil.getKeyTotalSlots(item, "totalSlots", view.context).first ?: ""

            val subTitle = StringBuilder(totalSlots)
            if (subTitle.isNotBlank()) {
                subTitle.append(" ").append(view.context.getString(at.wienerlinien.wienmobillab.R.string.monitor_spaces))
            }

            // Only a non-blank free count fills tv1 and tv2. tv1's contentDescription set here is
            // what updateContentDescription reads when it gets no slots argument. Otherwise tv1
            // and tv2 keep their inflated text and are hidden if empty.
            if (!numberOfFreeSpaces.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.tv1).text = numberOfFreeSpaces
                view.findViewById<TextView>(R.id.tv2).text = view.context.getString(at.wienerlinien.wienmobillab.R.string.monitor_free)
                view.findViewById<TextView>(R.id.tv1).contentDescription = StringBuilder(numberOfFreeSpaces).append(" ").append(view.context.getString(at.wienerlinien.wienmobillab.R.string.monitor_free_spaces)).toString()
            }

            val subtitleView = view.findViewById<TextView>(R.id.tvSubtitle)
            subtitleView.text = subTitle.toString()
            // With no total-slot text the subtitle falls back to the teaser.
            if (subtitleView.text.isNullOrBlank()) {
                subtitleView.text = properties.teaser
            }
        }

        setViewVisibilities(view)
        updateContentDescription(view, item)
    }

    /**
     * Title is the properties title, subtitle is the teaser or else the group type string, and tv1
     * is the free-space count or "".
     */
    fun bindGeneric(view: View, item: MonitorItem) {
        bindIconAndColor(view, item)
        item.location.properties?.apply {
            view.findViewById<TextView>(R.id.tvTitle).text = title
            view.findViewById<TextView>(R.id.tvSubtitle).text =
                teaser ?: LocationGroupTypeUtil.getLocationGroupTypeString(locationGroupId, view.context)
            view.findViewById<TextView>(R.id.tv1).text =
                MonitorUtil.getKeyNumberOfFreeParkingSpaces(item, stationAttributes, view.context) ?: ""
        }
        setViewVisibilities(view)
        // tv1's visible text, lowercased, is passed as slots, so the description uses it instead
        // of tv1's contentDescription.
        val numberOfBikes = view.findViewById<TextView>(R.id.tv1).text.toString().lowercase(Locale.getDefault())
        updateContentDescription(view, item, numberOfBikes)
    }

    /**
     * Title is the first vehicle's model, else the location title, else the car-sharing string.
     * Subtitle is that vehicle's number plate or "".
     */
    fun bindCarSharing(view: View, item: MonitorItem) {
        bindIconAndColor(view, item)
        view.findViewById<TextView>(R.id.tvTitle).text =
            (getFirstVehicle(item)?.model ?: item.location.properties?.title)
                ?: view.context.getString(at.wienerlinien.wienmobillab.R.string.mobility_service_carsharing)
        view.findViewById<TextView>(R.id.tvSubtitle).text =
            getFirstVehicle(item)?.numberPlate ?: ""
        setViewVisibilities(view)
        updateCarSharingDescription(view, item)
    }

    /**
     * Same as car sharing, but the teaser is tried between the model and the title, and the
     * fallback string is the moped-sharing one.
     */
    fun bindMopedSharing(view: View, item: MonitorItem) {
        bindIconAndColor(view, item)
        view.findViewById<TextView>(R.id.tvTitle).text =
            (getFirstVehicle(item)?.model ?: item.location.properties?.teaser ?: item.location.properties?.title)
                ?: view.context.getString(at.wienerlinien.wienmobillab.R.string.mobility_service_mopedsharing)
        view.findViewById<TextView>(R.id.tvSubtitle).text =
            getFirstVehicle(item)?.numberPlate ?: ""
        setViewVisibilities(view)
        updateCarSharingDescription(view, item)
    }

    /**
     * Title is the group type string, else the location title, else the bike-sharing stop string.
     * MonitorUtil.getKeyNumberOfFreeLocks fills the free-lock count from the view. This method
     * does not update the content description.
     */
    fun bindBikeSharing(view: View, item: MonitorItem) {
        bindIconAndColor(view, item)
        view.findViewById<TextView>(R.id.tvTitle)?.apply {
            text = LocationGroupTypeUtil.getLocationGroupTypeString(
                item.location.properties?.locationGroupId, view.context
            ) ?: item.location.properties?.title ?: App.instance.getString(at.wienerlinien.wienmobillab.R.string.bikesharing_stop)
        }
        MonitorUtil.getKeyNumberOfFreeLocks(view, item)
        setViewVisibilities(view)
    }

    fun setMonitorItem(item: MonitorItem) {
        val locationGroupId = item.location.properties?.locationGroupId
        // Stop ids get the station header layout; every other id gets the generic header.
        val layout = if (ConfigParams.stopIds().contains(locationGroupId)) {
            at.wienerlinien.wienmobillab.R.layout.item_detail_station_header
        } else {
            at.wienerlinien.wienmobillab.R.layout.item_detail_header
        }
        // With this view as root, inflate attaches the layout and returns this header. Lookups
        // therefore search everything attached to it, so the previous layout is removed first.
        removeAllViews()
        val view = inflate(context, layout, this)
        // Background lines win over every id set. After that the first matching branch wins, so an
        // id listed in both carSharingIds and parkingIds is bound as car sharing.
        if (item.location.isBackgroundLine()) {
            bindOperator(view, item)
        } else {
            when {
                // Stop
                ConfigParams.stopIds().contains(locationGroupId) -> {
                    bindStop(view, item)
                }
                ConfigParams.bikeSharingIds().contains(locationGroupId) -> {
                    bindBikeSharing(view, item)
                }
                ConfigParams.carSharingIds().contains(locationGroupId) || ConfigParams.carSharingStationIds()
                    .contains(locationGroupId) -> {
                    bindCarSharing(view, item)
                }
                ConfigParams.teaserHeaderIds().contains(locationGroupId) -> {
                    bindWithTeaser(view, item, true)
                }
                ConfigParams.plainHeaderIds().contains(locationGroupId) -> {
                    bindWithTeaser(view, item, false)
                }
                ConfigParams.plainServiceIds().contains(locationGroupId) -> {
                    bindWithTeaser(view, item, false)
                }
                ConfigParams.parkingIds().contains(locationGroupId) -> {
                    bindParking(view, item)
                }
                ConfigParams.mopedSharingIds().contains(locationGroupId) -> {
                    bindMopedSharing(view, item)
                }
                ConfigParams.mopedSharingStationIds().contains(locationGroupId) -> {
                    bindMopedSharing(view, item)
                }
                ConfigParams.plainStationIds().contains(locationGroupId) -> {
                    bindWithTeaser(view, item, false)
                }
                else -> {
                    bindGeneric(view, item)
                }
            }
        }
    }

    /**
     * Fills only the station-layout views with a fixed stop icon, the title and colorPrimary. It
     * skips bindIconAndColor, visibilities and descriptions.
     */
    fun bindStop(view: View, item: MonitorItem) {
        view.findViewById<ImageView>(R.id.ivStationIcon).setImageResource(at.wienerlinien.wienmobillab.R.drawable.ic_transport_type_stop_pt)
        view.findViewById<TextView>(R.id.tvStationTitle).text = item.location.properties?.title
        view.findViewById<View>(R.id.stationColorBar).setBackgroundResource(at.wienerlinien.wienmobillab.R.color.colorPrimary)
    }

    /**
     * Builds a comma-separated, lowercased label in this order: provider name, title, slots,
     * subtitle. For example, provider "Provider", title "Garage", blank slots, tv1 description D
     * and a visible subtitle S give "provider, garage, d, s". Separators after the first three
     * parts are always appended, so an empty provider makes the label start with ", ".
     */
    fun updateContentDescription(view: View, item: MonitorItem, slots: String = "") {
        val separator = ", "
        val providerName = OperatorUtil.getProvider(item.location.properties?.locationGroupId).second?.let { view.context.getString(it) } ?: ""
        val label = StringBuilder(providerName)
        label.append(separator)

        val labelTrimmed = providerName.trim()

        // The title is skipped when it equals the provider name, ignoring case and surrounding
        // whitespace.
        if (!labelTrimmed.equals(view.findViewById<TextView>(R.id.tvTitle).text.toString().trim(), ignoreCase = true)) {
            label.append(view.findViewById<TextView>(R.id.tvTitle).text).append(separator)
        }

        // A non-blank slots argument overrides tv1's contentDescription.
        label.append(slots.ifBlank { view.findViewById<TextView>(R.id.tv1).contentDescription ?: "" }).append(separator)

        val subtitleIsSameAsLabel = labelTrimmed.equals(view.findViewById<TextView>(R.id.tvSubtitle).text.toString().trim(), ignoreCase = true)

        // The visibility check depends on setViewVisibilities having run first. The subtitle is
        // dropped when it equals the provider name.
        if (view.findViewById<TextView>(R.id.tvSubtitle).isViewVisible() && !subtitleIsSameAsLabel) {
            label.append(view.findViewById<TextView>(R.id.tvSubtitle).text)
        }

        view.contentDescription = label.toString().lowercase(Locale.getDefault())
    }

    /**
     * Joins the provider name, the title and the formatted plate string with ", ". The provider is
     * an empty string rather than null when missing, so listOfNotNull keeps it. The plate appears
     * only when the first vehicle has one. Unlike updateContentDescription, the result is not
     * lowercased.
     */
    fun updateCarSharingDescription(view: View, item: MonitorItem) {
        val locationGroupType = OperatorUtil.getProvider(item.location.properties?.locationGroupId).second?.let { view.context.getString(it) } ?: ""
        val licensePlate = getFirstVehicle(item)?.numberPlate?.let { view.context.getString(at.wienerlinien.wienmobillab.R.string.accessibility_label_carsharing_plate, it) }
        view.contentDescription = listOfNotNull(
            locationGroupType,
            view.findViewById<TextView>(R.id.tvTitle).text,
            licensePlate
        ).joinToString(separator = ", ")
    }
}
