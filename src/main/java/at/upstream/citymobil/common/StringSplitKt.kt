package at.upstream.citymobil.common

// Splits on str and keeps each separator as an element of its own
fun String.splitString(str: String): List<String> =
    split(str).flatMap { listOf(it, str) }.dropLast(1).filter { it.isNotEmpty() }

/**
 * Separators are applied in order; "a-b+c" with ["-","+"] gives a, -, b, +, c.
 */
fun String.splitByAll(seperators: List<String>) =
    seperators.fold(listOf(this)) { acc, splitter -> acc.flatMap { it.splitString(splitter) } }
