/*
 * Declares an empty singleton object in this package with no members.
 */
package at.upstream.core.common


object CurrencyUtil {}
