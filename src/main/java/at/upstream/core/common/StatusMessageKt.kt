/*
 * Maps an error code string to a string resource id, with one fallback resource for null or any
 * unlisted code.
 */
package at.upstream.core.common

import androidx.annotation.StringRes
import at.upstream.core.common.api.StatusMessage

@StringRes
fun StatusMessage.Companion.getErrorMessageRes(errorCode: String?): Int {
    // Matching is exact and case-sensitive on the whole string. BEAM-4000 gives R.string.l, while
    // beam-4000 or BEAM_4000 goes to else and gives R.string.P. A null code also reaches else.
    return when (errorCode) {
        "BEAM-4000" -> R.string.l
        "BEAM-4001" -> R.string.m
        "BEAM_4002" -> R.string.n
        "BEAM_4003" -> R.string.o
        "BEAM-5004" -> R.string.p
        "BEAM-5005" -> R.string.q
        "BEAM-5006" -> R.string.r
        "BEAM-5007" -> R.string.s
        "BEAM-5009" -> R.string.t
        "BEAM-5010" -> R.string.u
        "BEAM-5040" -> R.string.v
        "BEAM_5041" -> R.string.w
        "BEAM-5042" -> R.string.x
        "BEAM-5043" -> R.string.y
        "BEAM-5044" -> R.string.z
        "BEAM-5045" -> R.string.A
        "BEAM-5046" -> R.string.B
        "BEAM-5050" -> R.string.C
        "BEAM-6001" -> R.string.D
        "BEAM-6002" -> R.string.E
        "BEAM-7007" -> R.string.F
        "BEAM-7008" -> R.string.G
        "BEAM-8000" -> R.string.H
        "BEAM-9001" -> R.string.I
        "BEAM-9002" -> R.string.J
        "BEAM-9003" -> R.string.K
        "BEAM-9004" -> R.string.L
        "BEAM-9005" -> R.string.M
        "BEAM-9009" -> R.string.N
        "BEAM-9010" -> R.string.O
        else -> R.string.P
    }
}
