package at.upstream.salsa.util

import android.text.InputFilter

private val specialCharFilter = InputFilter { s, start, end, _, _, _ ->
    // Cuts the input off at the first character of a blocked character type
    for (i in start until end) {
        // Returning the text before the match drops the blocked character and everything after it.
        when (Character.getType(s[i])) {
            Character.SURROGATE.toInt(),
            Character.OTHER_SYMBOL.toInt(),
            42 -> return@InputFilter s.subSequence(0, i).toString()
        }
    }
    // Null accepts the input unchanged.
    null
}

fun getSpecialCharFilter(): InputFilter {
    return specialCharFilter
}
