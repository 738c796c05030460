package apienums

/**
 * Search providers of the shop's location API, in the API's spelling.
 */
@Suppress("EnumEntryName")
enum class ApiProvider {
    vao,
    google,
    local,
    fav,
    gti,
    ezp
}
