/*
 * Checks that ticket and user JSON decode through the Moshi that NetworkModule builds, with values
 * outside an enum falling back instead of failing. It also checks that UserResourceMapper turns a
 * success, an error and a null input into the matching Resource state.
 */
package at.upstream.salsa.repositories

import app.iso.OrderStatus
import app.network.NetworkModule
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.models.common.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

class ShopDataTest {

    private val moshi = NetworkModule().createMoshi()

    @Test
    fun `shop entities parse through the shop's Moshi, unknown enum values fall back`() {
        // SOMETHING_NEW is not a TicketFeature here, so the list must keep its length and order,
        // with UNKNOWN in that place.
        val ticket = moshi.adapter(ApiTicket::class.java).fromJson(
            """{"id":"t-1","productId":"KTOE","name":"Annual","status":"FINISHED","delivery":"DIGITAL",
               "availableActions":["SHOW_CLIMATE_ETICKET","SOMETHING_NEW"],"quantity":1,
               "validTo":"2026-12-31T23:59:59+01:00"}"""
        )!!
        assertEquals(OrderStatus.FINISHED, ticket.status)
        assertEquals(listOf(ApiTicket.TicketFeature.SHOW_CLIMATE_ETICKET, ApiTicket.TicketFeature.UNKNOWN), ticket.availableActions)
        // OffsetDateTime equality needs the same offset as well as the same instant, so +01:00
        // must survive decoding.
        assertEquals(OffsetDateTime.parse("2026-12-31T23:59:59+01:00"), ticket.validTo)

        val user = moshi.adapter(ApiUser::class.java).fromJson("""{"salutation":"NOBODY","firstName":"Anna","birthdate":"1990-05-17"}""")!!
        assertEquals(LocalDate.of(1990, 5, 17), user.birthdate)
        // An unknown salutation must come out as the default that an empty ApiUser holds, whatever
        // that default is.
        assertEquals(ApiUser().salutation, user.salutation)
    }

    @Test
    fun `the user state maps success, error and nothing`() {
        val mapped = UserResourceMapper.toUserResource(Resource.SuccessResource(ApiUser(firstName = "Anna", email = "anna@example.org")))
        assertEquals("anna@example.org", (mapped as Resource.SuccessResource).value.email)

        val failure = RuntimeException("offline")
        val error = UserResourceMapper.toUserResource(Resource.error(failure))
        assertTrue(error is Resource.ErrorResource)
        // Exceptions compare by identity, so the mapped error must carry the very same object.
        assertEquals(failure, (error as Resource.ErrorResource).error)

        assertTrue(UserResourceMapper.toUserResource(null) is Resource.EmptyResource)
    }
}
