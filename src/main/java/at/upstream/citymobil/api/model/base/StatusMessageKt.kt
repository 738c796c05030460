/*
 * Maps an API error code to the string resource shown to the user, falling back to the
 * no-connection message for any code that is not listed, including null.
 */
package at.upstream.citymobil.api.model.base

import androidx.annotation.StringRes
import at.wienerlinien.wienmobillab.R

/**
 * Declared on the companion, so callers write StatusMessage.getApiErrorMessageResId(code) without
 * an instance. Matching is exact string equality, so letter case and every separator character
 * must agree with an entry.
 */
@StringRes
fun StatusMessage.Companion.getApiErrorMessageResId(
    errorCode: String?
) : Int = when (errorCode) {
    "BEAM-9009" -> R.string.error_beam_9009
    "BEAM-6001" -> R.string.error_beam_6001
    "BEAM-6002" -> R.string.error_beam_6002
    "BEAM-4000" -> R.string.error_beam_4000
    "BEAM-4001" -> R.string.error_beam_4001
    "BEAM_4002" -> R.string.error_beam_4002
    "BEAM_4003" -> R.string.error_beam_4003
    "BEAM-7007" -> R.string.error_beam_7007
    "BEAM-7008" -> R.string.error_beam_7008
    "BEAM-5040" -> R.string.error_beam_5040
    "BEAM_5041" -> R.string.error_beam_5041
    "BEAM-5042" -> R.string.error_beam_5042
    "BEAM-5043" -> R.string.error_beam_5043
    "BEAM-5044" -> R.string.error_beam_5044
    "BEAM-5045" -> R.string.error_beam_5045
    "BEAM-5046" -> R.string.error_beam_5046
    "BEAM-5004" -> R.string.error_beam_5004
    "BEAM-5005" -> R.string.error_beam_5005
    "BEAM-5006" -> R.string.error_beam_5006
    "BEAM-5007" -> R.string.error_beam_5007
    "BEAM-5009" -> R.string.error_beam_5009
    "BEAM-5010" -> R.string.error_beam_5010
    "BEAM-9001" -> R.string.error_beam_9001
    "BEAM-9002" -> R.string.error_beam_9002
    "BEAM-9003" -> R.string.error_beam_9003
    "BEAM-9004" -> R.string.error_beam_9004
    "BEAM-9005" -> R.string.error_beam_9005
    "BEAM-9010" -> R.string.error_beam_9010
    "BEAM-8000" -> R.string.error_beam_8000

    // unmapped or missing error codes fall back to the network error
    else -> R.string.error_no_connection
}
