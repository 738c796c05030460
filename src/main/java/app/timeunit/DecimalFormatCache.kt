/*
 * Holds a disabled flag and four per-thread DecimalFormat slots that start empty.
 */
package app.timeunit

import java.text.DecimalFormat

object DecimalFormatCache {

    val enabled = false
    val formatCaches = Array<ThreadLocal<DecimalFormat?>>(4) { ThreadLocal() }

}
