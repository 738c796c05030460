/*
 * Declares AndroidUtil as a singleton object with no members or state.
 */
package at.upstream.citymobil.common

object AndroidUtil
