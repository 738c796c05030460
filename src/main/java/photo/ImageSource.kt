package photo

/**
 * Where the shop's server takes a portrait from; value is the query parameter's text.
 */
enum class ImageSource(val value: String) {
    PTNOVA("PTNOVA"),
    LOCAL("LOCAL")
}
