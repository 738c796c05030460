/*
 * Describes one status entry from the API: where it came from, its context, the text for the user,
 * an error code with parameters, and its type. The companion object gathers known error codes as
 * string constants, plus a subset held in ignoreMessageCodes. isErrorCode compares one of these
 * constants with the parsed errorCode.
 */
package at.upstream.citymobil.api.model.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusMessage(
    val component: String? = null,

    val context: MessageContext? = null,

    val description: String? = null,

    val errorCode: String? = null,

    val parameters: Map<String, String>? = null,

    val source: String? = null,

    val sourceSystem: String? = null,

    val title: String? = null,

    val type: StatusMessageType? = null
) {

    /**
     * Calling equals on the non-null argument means a null errorCode simply gives false; the match
     * is case-sensitive and must be exact.
     */
    fun isErrorCode(code: String): Boolean {
        return code.equals(errorCode)
    }

    companion object {

        /**
         * Each value is matched as an exact string, so it must agree character for character with
         * the errorCode the server sends.
         */
        const val ERROR_CODE_9009 = "BEAM-9009"
        const val ERROR_CODE_9010 = "BEAM-9010"
        const val ERROR_CODE_9005 = "BEAM-9005"
        const val ERROR_CODE_9004 = "BEAM-9004"
        const val ERROR_CODE_9003 = "BEAM-9003"
        const val ERROR_CODE_9002 = "BEAM-9002"
        const val ERROR_CODE_9001 = "BEAM-9001"
        const val ERROR_CODE_8000 = "BEAM-8000"
        const val ERROR_CODE_7008 = "BEAM-7008"
        const val ERROR_CODE_7007 = "BEAM-7007"
        const val ERROR_CODE_6001 = "BEAM-6001"
        const val ERROR_CODE_6002 = "BEAM-6002"
        const val ERROR_CODE_5045 = "BEAM-5045"
        const val ERROR_CODE_5046 = "BEAM-5046"
        const val ERROR_CODE_5044 = "BEAM-5044"
        const val ERROR_CODE_5043 = "BEAM-5043"
        const val ERROR_CODE_5042 = "BEAM-5042"
        const val ERROR_CODE_5041 = "BEAM_5041"
        const val ERROR_CODE_5040 = "BEAM-5040"
        const val ERROR_CODE_5010 = "BEAM-5010"
        const val ERROR_CODE_5009 = "BEAM-5009"
        const val ERROR_CODE_5007 = "BEAM-5007"
        const val ERROR_CODE_5006 = "BEAM-5006"
        const val ERROR_CODE_5005 = "BEAM-5005"
        const val ERROR_CODE_5004 = "BEAM-5004"
        const val ERROR_CODE_4003 = "BEAM_4003"
        const val ERROR_CODE_4002 = "BEAM_4002"
        const val ERROR_CODE_4001 = "BEAM-4001"
        const val ERROR_CODE_4000 = "BEAM-4000"
        const val ERROR_CODE_3000 = "BEAM-3000"

        /**
         * This is a List of nine codes, so a contains check scans it in order; the codes must be
         * added here exactly as the constants spell them.
         */
        val ignoreMessageCodes = listOf(
            ERROR_CODE_5004,
            ERROR_CODE_5005,
            ERROR_CODE_5006,
            ERROR_CODE_5007,
            ERROR_CODE_5009,
            ERROR_CODE_5010,
            ERROR_CODE_5040,
            ERROR_CODE_5041,
            ERROR_CODE_9001
        )
    }
}
