package at.upstream.salsa.util

/**
 * Has no members; the suppression silences the unused-declaration warning.
 */
@Suppress("unused")
object LiveDatas
