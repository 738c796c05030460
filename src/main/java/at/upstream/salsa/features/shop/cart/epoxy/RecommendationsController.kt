/*
 * Shows recommendation rows that report clicks through the constructor lambda. setRecommendations
 * stores a new list and requests a rebuild, which makes one row per item.
 */
package at.upstream.salsa.features.shop.cart.epoxy

import app.ui.epoxy.RecommendationModel
import com.airbnb.epoxy.EpoxyController
import api.recommendation.ApiRecommendation

/**
 * Displays the cart recommendations.
 */
class RecommendationsController(private val onRecommendationClick: (ApiRecommendation) -> Unit) : EpoxyController() {
    private var recommendations: List<ApiRecommendation> = emptyList()

    override fun buildModels() {
        recommendations.forEach {
            RecommendationModel()
                .id(it.hashCode())
                .setOnRecommendationSelected(onRecommendationClick)
                .setRecommendation(it)
                .addTo(this)
        }
    }

    fun setRecommendations(recommendations: List<ApiRecommendation>) {
        // Compares with list equality, so an equal list made of new instances still skips the
        // rebuild.
        if (recommendations == this.recommendations) return

        this.recommendations = recommendations
        requestModelBuild()
    }
}
