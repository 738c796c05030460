/*
 * Forwards a validity picked by the user to the fragment's selectValidity, so the selection can be
 * passed around as a plain function.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiValidity

internal class ValiditySelectedHandler(private val fragment: BaseConfiguratorFragment) :
    Function1<ApiValidity, Unit> {
    override fun invoke(selectedValidity: ApiValidity) {
        selectValidity(selectedValidity)
    }

    private fun selectValidity(selectedValidity: ApiValidity) {
        fragment.selectValidity(selectedValidity)
    }
}
