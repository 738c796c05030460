/*
 * Loads the country list from a bundled JSON asset on the default dispatcher and builds an
 * IsoCountry for each entry, with a German or English name chosen by the device language. Nothing
 * is cached, so every call, including each lookup, reads and parses the whole asset again.
 */
package at.upstream.salsa.usecases

import at.upstream.salsa.coroutineutils.DispatcherProvider
import app.iso.IsoCountry
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.AndroidRepository
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class IsoUseCase @Inject constructor(
    private val androidRepository: AndroidRepository,
    private val salsaDispatchers: DispatcherProvider,
) {

    suspend fun findCountryByIso(
        isoCountryCode: String
    ): IsoCountry? = withContext(salsaDispatchers.getDefault()) {
        // Matching ignores case, so "at" finds "AT". The result is null when nothing matches.
        getIsoCountries().find { it.iso.lowercase() == isoCountryCode.lowercase() }
    }

    suspend fun getIsoCountries(): List<IsoCountry> = withContext(salsaDispatchers.getDefault()) {
        val jsonString = androidRepository
            .fileHelper()
            .readAssetAsString(ASSET_NAME)

        // Only JSONException is caught, which covers malformed JSON or a missing key in any entry.
        // It is logged and yields an empty list, so one bad entry empties the whole result.
        try {
            val jsonArray = JSONArray(jsonString)

            return@withContext parseCountries(jsonArray).sortedBy { it.country }
        } catch (exception: JSONException) {
            Timber.d(exception)

            return@withContext listOf()
        }
    }

    /**
     * Read while each entry is parsed, so names follow the locale current at that call.
     */
    private fun isGermanLocale(): Boolean = Locale.getDefault().language == "de"

    private fun parseCountry(json: JSONObject): IsoCountry {
        val iso = json.getString(KEY_ISO_CODE)
        val name = if (isGermanLocale()) {
            json.getString(KEY_NAME_GERMAN)
        } else {
            json.getString(KEY_NAME_ENGLISH)
        }

        return IsoCountry(name, iso)
    }

    private fun parseCountries(jsonElements: JSONArray): List<IsoCountry> {
        return (0 until jsonElements.length())
            .map { parseCountry(jsonElements.getJSONObject(it)) }
    }

    companion object {
        private const val KEY_ISO_CODE = "iso"
        private const val KEY_NAME_GERMAN = "name_de"
        private const val KEY_NAME_ENGLISH = "name_en"
        private const val ASSET_NAME = "iso_list.json"
    }
}
