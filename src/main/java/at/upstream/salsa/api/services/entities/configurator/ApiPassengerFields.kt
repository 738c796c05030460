/*
 * Holds nine yes/no flags, each false unless set; the annotation makes Moshi use
 * ApiPassengerFieldsJsonAdapter to read and write them.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPassengerFields(
    var firstname: Boolean = false,
    var lastname: Boolean = false,
    var birthdate: Boolean = false,
    var zip: Boolean = false,
    var city: Boolean = false,
    var mainResidenceVienna: Boolean = false,
    var matriculationNumber: Boolean = false,
    var proofOfAge: Boolean = false,
    var pictureUpload: Boolean = false
)
