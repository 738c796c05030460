package location

/**
 * The search systems a shop location request can ask (ApiLocationProviderEnumMapper maps them to
 * the API's names).
 */
enum class LocationProvider {
    VAO,
    GOOGLE,
    LOCAL,
    FAV,
    GTI,
    EZP
}
