/*
 * Bundles a map feature with a favorite flag, optional location detail and a set of detail
 * actions. The secondary constructor takes the id from feature.uniqueId.
 */
package at.upstream.citymobil.feature.home.monitor

import base.app.shared.core.ui.detail.action.DetailAction as DetailActionModel
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse

data class MonitorFeatureDetailItem(
    val id: String,
    val feature: Feature,
    val favorite: Boolean,
    val detail: LocationDetailResponse?,
    val detailActionModels: Set<DetailActionModel>
) : Cloneable {
    constructor(
        feature: Feature,
        favorite: Boolean = false,
        detail: LocationDetailResponse? = null,
        detailActionModels: Set<DetailActionModel> = setOf()
    ) : this(
        feature.uniqueId,
        feature,
        favorite,
        detail,
        detailActionModels
    )

    /**
     * Object.clone makes a shallow copy, so the clone shares feature, detail and the action set
     * with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): MonitorFeatureDetailItem {
        return super.clone() as MonitorFeatureDetailItem
    }
}
