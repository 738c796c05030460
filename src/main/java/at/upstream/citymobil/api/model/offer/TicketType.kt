/*
 * Eleven ticket kinds with no fields; with generateAdapter set to false, Moshi maps each one to
 * and from JSON by its constant name.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TicketType {
    Jahreskarte,
    TopTicketSchuelerinnen,
    TopTicketLehrlinge,
    VerbundSemesterTicket,
    VerbundTicket,
    StartLocationListTicket,
    StartLocationTicket,
    SemesterTicket,
    IdentityMunicipalityNeededTicket,
    IdentityNeededTicket,
    Standard
}
