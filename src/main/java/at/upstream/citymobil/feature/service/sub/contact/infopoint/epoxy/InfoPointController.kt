/*
 * Shows a list of info points with Epoxy, or a single empty-state row when there are none.
 * setInfoPoints replaces the stored list and asks for a rebuild, and buildModels then turns that
 * list into rows whose clicks pass the row's feature to clickHandler.
 */
package at.upstream.citymobil.feature.service.sub.contact.infopoint.epoxy

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.InfoPoint
import com.airbnb.epoxy.EpoxyController
import app.ui.infopoint.InfoPointEmptyModel
import app.ui.infopoint.InfoPointModel2 as InfoPointModel

internal class InfoPointController(
  private val clickHandler: (Feature) -> Unit
) : EpoxyController() {

  private var infoPoints: List<InfoPoint> = emptyList()

  fun setInfoPoints(infoPoints: List<InfoPoint>) {
    this.infoPoints = infoPoints
    requestModelBuild()
  }

  override fun buildModels() {
    if (infoPoints.isEmpty()) {
      InfoPointEmptyModel()
        .id("empty")
        .addTo(this)
    } else {
      infoPoints.forEach {
        // Each row's Epoxy id is the feature's uniqueId, which the diff uses to match rows between
        // builds.
        InfoPointModel()
          .id(it.feature.uniqueId)
          .infoPoint(it)
          .clickListener(clickHandler)
          .addTo(this)
      }
    }
  }
}
