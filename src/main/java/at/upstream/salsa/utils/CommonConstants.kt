package at.upstream.salsa.utils

/**
 * Empty singleton; it declares no constants itself.
 */
object CommonConstants
