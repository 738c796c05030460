/*
 * Declares DebugUtils as a singleton object that has no members.
 */
package at.upstream.citymobil.common.debug

object DebugUtils
