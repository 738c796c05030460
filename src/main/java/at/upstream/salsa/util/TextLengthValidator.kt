/*
 * Sorts a string by its length into a ResultWrapper. A bound of zero or below, such as the default
 * -1, switches that check off.
 */
package at.upstream.salsa.util

data class TextLengthValidator(
    private val minLength: Int = -1,
    private val maxLength: Int = -1
) : ResultFactory<String> {

    override fun create(input: String): ResultWrapper<String> {
        return when {
            // The minimum is checked before the maximum. With min 3 and max 5: "ab" gives
            // LoadedResult, "abcdef" gives ErrorResult, "abcd" gives ValidResult.
            minLength > 0 && input.length < minLength ->
                ResultWrapper.LoadedResult(input)
            maxLength > 0 && input.length > maxLength ->
                ResultWrapper.ErrorResult(input)
            else -> ResultWrapper.ValidResult(input)
        }
    }
}
