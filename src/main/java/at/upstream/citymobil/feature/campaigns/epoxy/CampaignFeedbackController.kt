/*
 * Renders a feedback form from a Resource. Assigning formFields schedules a rebuild. buildModels
 * then shows the fields between two spacers, a loading row, or an error row whose retry calls
 * reloadForm. The field models themselves come from the injected presenter.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.util.Resource

import com.airbnb.epoxy.EpoxyController

import app.presentation.ui.feature.campaign.model.CampaignFeedbackPresenter
import app.presentation.ui.feature.campaign.model.ErrorModel
import app.presentation.ui.feature.common.view.LoadingModel

class CampaignFeedbackController(
    private val formBuilder: CampaignFeedbackPresenter,
    private val reloadForm: () -> Unit
) : EpoxyController() {

    var formFields: Resource<List<FormField>> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        // Copying the property into a local lets the when smart-cast it; any state other than
        // these three adds no models.
        when (val formFields = formFields) {
            is Resource.Success -> {
                formBuilder.add(this, FormField.space(id = "top"))
                // A Success without a value still shows both spacers, with nothing between them.
                formBuilder.addFields(this, formFields.value ?: emptyList())
                formBuilder.add(this, FormField.space(id = "bottom"))
            }
            is Resource.Loading -> {
                LoadingModel().id("loading").addTo(this)
            }
            is Resource.Error -> {

                ErrorModel()
                    .onRetry { reloadForm() }
                    .id("error")
                    .addTo(this)
            }
        }
    }
}
