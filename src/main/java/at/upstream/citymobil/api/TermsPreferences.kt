/*
 * Keeps an analytics opt-in flag and, per term type, a consent flag and a date in the "app"
 * SharedPreferences. saveTermConsent writes both values for a term, and getTermWithConsent reads
 * them back into a copy of the term; a term that was never saved comes back with consent false and
 * no consent date.
 */
package at.upstream.citymobil.api

import android.content.SharedPreferences
import androidx.core.content.edit
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.core.common.PreferenceStorage
import org.threeten.bp.LocalDate
import javax.inject.Inject
import javax.inject.Named

class TermsPreferences @Inject constructor(@Named("app") private val preferences: SharedPreferences) : PreferenceStorage(preferences) {

    var isAnalyticsEnabled by booleanPreference(ANALYTICS_ENABLED, false)

    fun getTermWithConsent(term: Term): Term {
        // A missing key yields false, so unsaved terms read as not consented.
        val consent = preferences.getBoolean(consentKey(term), false) ?: false
        // Null when no date was saved, which leaves the copied term without a consent date.
        val date = preferences.getString(dateKey(term), null)

        return term.copy(
            consent = consent,
            consentDate = date?.let { LocalDate.parse(it) }
        )
    }

    /**
     * The stored date is the term's effectiveDate, not the moment consent was given; each edit
     * block writes its own value.
     */
    fun saveTermConsent(term: Term, consent: Boolean) {
        preferences.edit {
            putBoolean(consentKey(term), consent)
        }
        preferences.edit {
            putString(dateKey(term), term.effectiveDate.toString())
        }
    }

    /**
     * Keys depend only on the term type, so saving a newer term of the same type overwrites the
     * older one; a type printing as X gives term_consent_X and term_date_X.
     */
    fun consentKey(term: Term): String = "${TERM_CONSENT}_${term.type}"

    fun dateKey(term: Term): String = "${TERM_DATE}_${term.type}"

    companion object {
        private const val ANALYTICS_ENABLED = "ANALYTICS_ENABLED"
        private const val TERM_CONSENT = "term_consent"
        private const val TERM_DATE = "term_date"
    }
}
