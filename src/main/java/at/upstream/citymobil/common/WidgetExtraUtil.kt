/*
 * Declares an empty singleton with no members.
 */
package at.upstream.citymobil.common

object WidgetExtraUtil {

}
