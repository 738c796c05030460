package app.evnobex

import registration.AnnualTicketRegistration
import evnobex.EvnoBexDetails

import org.threeten.bp.LocalDate

/**
 * The nullable return types are wider than needed: RealEvnoBexManager never returns null and
 * throws on failure or empty results.
 */
interface EvnoBexManager
{
    /**
     * Get [EvnoBexDetails] based on [ticketId]
     */
    suspend fun getEvnoBexDetails(ticketId: String?): EvnoBexDetails?

    /**
     * Create annual ticket exchange request
     */
    suspend fun createCalriNixRequest(ticketId: String?, iban: String?)

    /**
     * merge Profiles with [sourceBusinessPartner]
     */
    suspend fun mergeProfiles(sourceBusinessPartner: String?, targetBusinessPartner: String?)

    /**
     * Register with [birthDate] and [evnoBexNumber]
     */
    suspend fun registerWithEvnoBex(birthDate: LocalDate?, evnoBexNumber: String?, subsequentMerge: Boolean?): AnnualTicketRegistration?
}
