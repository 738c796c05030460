/*
 * Builds the Epoxy rows for a country picker from the list last passed to setCountries, which
 * stores it and requests a rebuild. Austria, Germany and Switzerland come first, in that fixed
 * order, when present, with a thin separator between them and a bold separator after them. The
 * remaining countries follow, each with its own thin separator. Tapping any row hands that country
 * to onSelected.
 */
package at.upstream.salsa.base.dialog.countryselection

import com.airbnb.epoxy.EpoxyController
import app.iso.IsoCountry
import java.util.Locale
import app.ui.models.BoldListSeparatorModel
import app.ui.models.ListSeparatorModel

class CountrySelectionController(
    private val onSelected: (IsoCountry) -> Unit,
) : EpoxyController() {

    private var countries: List<IsoCountry> = emptyList()

    /**
     * Lowercasing with Locale.ROOT makes "at" match "AT" whatever the device language is.
     */
    private fun areIsoCodesEqual(iso1: String, iso2: String): Boolean {
        val locale = Locale.ROOT
        return iso1.lowercase(locale) == iso2.lowercase(locale)
    }

    /**
     * Row plus trailing separator for a country outside the top group.
     */
    private fun buildModel(isoCountry: IsoCountry) {
        add(CountrySelectionModel().apply {
            id(isoCountry.hashCode())
            label(isoCountry.country)
            onClick { onSelected(isoCountry) }
        })
        add(ListSeparatorModel().apply {
            // Separator id is the country hash plus one, so it differs from the row id built from
            // that same country.
            id(isoCountry.hashCode() + 1)
            startMargin(16F)
        })
    }

    override fun buildModels() {
        val topCountries = getTopCountries(countries)
        topCountries.forEachIndexed { index: Int, isoCountry: IsoCountry ->
            add(CountrySelectionModel().apply {
                id(isoCountry.hashCode())
                label(isoCountry.country)
                onClick { onSelected(isoCountry) }
            })
            // No separator after the last top country
            if (index < topCountries.size - 1) {
                add(ListSeparatorModel().apply {
                    id(isoCountry.hashCode() + 1)
                    startMargin(16F)
                })
            }
        }
        // Added only when at least one top country was found.
        BoldListSeparatorModel()
            .id(712393L)
            .addIf(topCountries.isNotEmpty(), this)
        (countries - topCountries.toSet())
            .forEach(::buildModel)
    }

    // Austria, Germany and Switzerland are listed first, if present
    private fun getTopCountries(countries: List<IsoCountry>): List<IsoCountry> {
        val austria = countries.find { areIsoCodesEqual(it.iso, "AT") }
        val germany: IsoCountry? = countries.find { areIsoCodesEqual(it.iso, "DE") }
        val switzerland: IsoCountry? = countries.find { areIsoCodesEqual(it.iso, "CH") }
        // Countries not found drop out; with only "DE" and "CH" present the result is [Germany,
        // Switzerland].
        return listOfNotNull(austria, germany, switzerland)
    }

    fun setCountries(countries: List<IsoCountry>) {
        this.countries = countries
        requestModelBuild()
    }
}
