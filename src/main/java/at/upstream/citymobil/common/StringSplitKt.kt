package at.upstream.citymobil.common

// Splits on separator and keeps each separator as an element of its own
fun String.splitString(separator: String): List<String> =
    split(separator).flatMap { listOf(it, separator) }.dropLast(1).filter { it.isNotEmpty() }

/**
 * Separators are applied in order; "a-b+c" with ["-","+"] gives a, -, b, +, c.
 */
fun String.splitByAll(separators: List<String>) =
    separators.fold(listOf(this)) { acc, splitter -> acc.flatMap { it.splitString(splitter) } }
