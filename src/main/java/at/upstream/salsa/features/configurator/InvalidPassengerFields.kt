/*
 * Mutable flags, one per passenger input; true marks that input as invalid, and all start false.
 */
package at.upstream.salsa.features.configurator

data class InvalidPassengerFields(
    var birthdate: Boolean = false,
    var mainResidenceVienna: Boolean = false,
    var matriculationNumber: Boolean = false,
    var proofOfAge: Boolean = false,
    var proofOfAgeAlreadyConfirmed: Boolean = false,
    var pictureUpload: Boolean = false,
)
