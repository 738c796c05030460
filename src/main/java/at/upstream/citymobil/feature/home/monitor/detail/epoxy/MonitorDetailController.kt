/*
 * Builds the Epoxy rows of a monitor detail screen for one MonitorItem. setItem stores the item
 * and a direction listener, then asks for a rebuild. buildModels picks a layout from the item's
 * feature: a stop-line item gets a title, its lines and lift traffic infos. A location-group item
 * gets one binder group per child and then its info blocks, and any other item gets info blocks,
 * sorted location attributes or an empty message. Every builder reads the lateinit item and
 * listener, so setItem must run before the first build, and each build ends with
 * detailState.update(0) on the view model.
 */
package at.upstream.citymobil.feature.home.monitor.detail.epoxy

import app.client.core.common.isLocationGroupItem
import app.client.core.common.isStopLineItem
import app.lines.models.DividerModel
import app.client.core.feature.direction.DirectionListener
import app.client.core.feature.home.monitor.MonitorItem
import at.upstream.citymobil.feature.home.monitor.MonitorViewModel
import app.client.core.feature.home.monitor.detail.models.AttributeModel
import app.client.core.feature.home.monitor.detail.models.EmptyStateModel
import app.client.core.feature.home.monitor.detail.models.MonitorDetailListener
import app.client.core.feature.home.monitor.detail.models.StopTitleModel
import app.client.core.feature.home.monitor.detail.models.TrafficInfoModel
import app.client.core.feature.home.monitor.detail.models.blocks.LinkBlockModel
import app.client.core.feature.home.monitor.detail.models.blocks.PartnerBlockModel
import app.client.core.feature.home.monitor.detail.models.blocks.TextBlockModel
import app.client.core.feature.home.monitor.lines.StopLineGroupBinder
import app.client.core.feature.home.monitor.lines.StopLineModel
import app.client.core.repository.MdlRepository
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationDetailMapper
import at.upstream.citymobil.api.model.getDrawableResId
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.LocationAttributeProperty
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.common.LocationAttributesUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController

/**
 * Every click goes through listener?.onDetailClick, so with a null listener the link and attribute
 * rows do nothing when tapped. mdlRepository supplies the partner data sets and links for partner
 * blocks.
 */
class MonitorDetailController(
    private val monitorViewModel: MonitorViewModel,
    val listener: MonitorDetailListener? = null,
    private val mdlRepository: MdlRepository
) : EpoxyController() {

    private var partners: List<MobilityPartnerInfo>? = null
    /**
     * Reading this before setItem has run throws UninitializedPropertyAccessException.
     */
    private lateinit var item: MonitorItem
    private lateinit var monitorItemListener: DirectionListener

    /**
     * Takes the first source that has content: info blocks first, then the location attributes'
     * metaDescription, and otherwise a single empty-state row with the no-further-details message.
     */
    private fun buildDetailAttributesList() {
        val infos = item.feature.properties?.infos
        val metaDescription = item.feature.properties?.locationAttributes?.metaDescription
        if (!infos.isNullOrEmpty()) {
            // The block index forms the model id, so ids stay unique per position even when two
            // blocks have the same content.
            infos.forEachIndexed { i, block ->
                when (block) {
                    is Block.Text -> TextBlockModel()
                        .id("block_$i")
                        .block(block)
                        .addTo(this)

                    is Block.Link -> LinkBlockModel()
                        .id("block_$i")
                        .link(block)
                        .clickListener { listener?.onDetailClick("url", block.url) }
                        .addTo(this)

                    is Block.Partner -> {
                        // Children without a partner add null entries to this list. The lookup
                        // below keeps only entries for which mdlRepository.dataSets returns a data
                        // set.
                        val partnersFromChildren = item.feature.properties?.children?.features?.map {
                            it.properties?.partner
                        } ?: emptyList()
                        // If the item itself has no partners list, this stays null and no partner
                        // block is built, even when its children name partners.
                        val allPartnerIds = item.feature.properties?.partners
                            ?.plus(partnersFromChildren)
                            ?.mapNotNull { code -> mdlRepository.dataSets[code] }
                            ?.toList()
                        // toMap keeps one link per code. A code listed twice therefore appears
                        // twice in dataSets but only once in partnerLinks.
                        val partnersWithLinks = allPartnerIds?.map { partnerDataSet ->
                            partnerDataSet.code to mdlRepository.partnerLink(partnerDataSet.code)
                        }?.toMap() ?: emptyMap()
                        if (allPartnerIds != null && partnersWithLinks.isNotEmpty()) {
                            PartnerBlockModel()
                                .id("block_$i")
                                .iconRes(getDrawableResId(block.pictogram))
                                .dataSets(allPartnerIds)
                                .partnerLinks(partnersWithLinks)
                                .text(block.text)
                                .addTo(this)
                        }
                    }
                }
            }
        } else if (!metaDescription.isNullOrEmpty()) {
            // Attributes are ordered by ascending LocationAttributesUtil.getAttributeOrder of
            // their names.
            for (attr in metaDescription.sortedWith(LocationAttributeComparator())) {
                // This attribute is never shown as a row.
                if (attr.name == "additionalLocationGroups") continue
                // An attribute with an icon becomes a clickable link row that passes its name and
                // value to the listener. Any other attribute becomes a plain row that also gets
                // the feature's vehicles.
                if (LocationAttributesUtil.getIcon(attr.name, "") != null) {
                    LinkBlockModel()
                        .id("detail-${attr.name}-${attr.title}-${item.feature.uniqueId}")
                        .attribute(attr)
                        .clickListener { listener?.onDetailClick(attr.name, attr.value) }
                        .addTo(this)
                } else {
                    AttributeModel()
                        .id("detail-${attr.name}-${item.feature.uniqueId}")
                        .attribute(attr)
                        .vehicles(item.feature.properties?.vehicles)
                        .addTo(this)
                }
            }
            // A single attribute gets a filler below it while the item still has entries
            if (metaDescription.size < 2 && item.entries.isNotEmpty()) {
                EmptyStateModel().id("empty_filler").addTo(this)
            }
        } else {
            EmptyStateModel()
                .id("empty")
                .message(App
                    .context()
                    .getString(R.string.monitor_no_further_details)
                )
                .addTo(this)
        }
    }

    private fun buildModelsInternal() {
        when {
            item.feature.isStopLineItem() -> {
                buildStopLineList()
            }
            item.feature.isLocationGroupItem() -> {
                // Child features are sorted by locationGroupId, and compareValues places null ids
                // before any value.
                val groups = item.feature.properties?.children?.features?.sortedWith(
                    FeatureLocationGroupComparator()
                )
                val stopLineGroupBinder = StopLineGroupBinder(this, monitorItemListener)
                // Each group is passed its index, the total number of groups and no footer.
                groups?.forEachIndexed { index, feature ->
                    stopLineGroupBinder.addGroup(MonitorItem(feature), index, groups.size, footer = null)
                }
                val infos = item.feature.properties?.infos
                if (infos != null && infos.isNotEmpty()) {
                    // The divider separates the groups from the info blocks, so it is added only
                    // when at least one group was built.
                    if ((groups?.size ?: 0) > 0) {
                        DividerModel()
                            .id("divider2${item.feature.uniqueId}")
                            .marginStart(16)
                            .marginEnd(16)
                            .addTo(this)
                    }
                    // infos is non-empty at this point, so this call always takes its info-block
                    // path. Group items never show the attribute rows or the empty-state fallback.
                    buildDetailAttributesList()
                }
            }
            else -> buildDetailAttributesList()
        }
    }

    private fun buildStopLineList() {
        val stopLines = MonitorUtil.lineModels(item)
        StopTitleModel()
            .id("DetailStopTitle${item.key}")
            .listener(monitorItemListener)
            .addTo(this)

        // The last line gets no divider. With no lines, lastIndex is -1 and the loop does not run.
        val lastIndex = stopLines.size - 1
        stopLines.forEachIndexed { index, stopLine ->
            val line = stopLine.line
            StopLineModel()
                .id("line-$index-${lineKey(item, line)}")
                .item(item)
                .line(line)
                .listener(monitorItemListener)
                .showDivider(index < lastIndex)
                .addTo(this)
        }
        // The raw traffic infos are wrapped in a success Resource for the mapper. When they are
        // null, no traffic rows are added.
        if (item.trafficInfos != null) {
            val trafficInfos = LocationDetailMapper.getTrafficInfos(Resource.success(item.trafficInfos))
            buildTrafficInfoModels(trafficInfos)
        }
    }

    private fun buildTrafficInfoModels(trafficInfos: List<TrafficInfoUiModel>) {
        if (trafficInfos.isEmpty()) {
            return
        }

        // Keeps only lift-status categories and sorts them by ascending priority. It then groups
        // them by status, or by title when there is no status, and flattens the groups. groupBy
        // keeps keys in first-seen order, so each group sits where its first sorted member was,
        // and members keep their priority order.
        trafficInfos
            .filter { TrafficInfoUtil.liftStatusIds.contains(it.categoryId) }
            .sortedWith(TrafficInfoPriorityComparator())
            .groupBy { it.details?.attributes?.status ?: it.title }
            .values
            .flatten()
            .forEachIndexed { index, trafficInfo ->
                TrafficInfoModel()
                    .id("MonitorTrafficInfo${trafficInfo.uuid}")
                    .trafficInfo(trafficInfo)
                    .addTo(this)

                // Adds a divider after every lift row except the last. With 3 lift infos the count
                // minus one is 2, so indices 0 and 1 get dividers and index 2 does not. The count
                // is recomputed on each iteration with the same filter, so it matches the number
                // of rows emitted.
                if (index < trafficInfos.count { TrafficInfoUtil.liftStatusIds.contains(it.categoryId) } - 1) {
                    DividerModel()
                        .id("divider_traffic_info${trafficInfo.uuid}")
                        .addTo(this)
                }
            }
    }

    override fun buildModels() {
        buildModelsInternal()
        // Runs after all models for this pass have been added, on every build.
        monitorViewModel.detailState.update(0)
    }

    fun setItem(item: MonitorItem, listener: DirectionListener) {
        this.item = item
        monitorItemListener = listener
        // Each call replaces the item and listener and schedules a full rebuild.
        requestModelBuild()
    }

    companion object {
        /**
         * Combines the feature's uniqueId, the line title and the operator text. Lines that differ
         * in neither title nor operator text get the same key.
         */
        fun lineKey(item: MonitorItem, line: Line): String =
            "DetailStopLine${item.feature.uniqueId}_${line.title}_${line.operatorText}"
    }

    /**
     * The unchecked cast throws ClassCastException for anything but a Feature, and null
     * locationGroupId values sort first.
     */
    class FeatureLocationGroupComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as Feature).properties?.locationGroupId,
                (o2 as Feature).properties?.locationGroupId
            )
        }
    }

    /**
     * Orders attributes by the value LocationAttributesUtil.getAttributeOrder returns for their
     * names. A non-LocationAttributeProperty argument fails the cast.
     */
    class LocationAttributeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                LocationAttributesUtil.getAttributeOrder((o1 as LocationAttributeProperty).name),
                LocationAttributesUtil.getAttributeOrder((o2 as LocationAttributeProperty).name)
            )
        }
    }

    /**
     * A lower priority value sorts first and a null priority comes before any value. A
     * non-TrafficInfoUiModel argument fails the cast.
     */
    class TrafficInfoPriorityComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as TrafficInfoUiModel).priority, (o2 as TrafficInfoUiModel).priority)
        }
    }
}
