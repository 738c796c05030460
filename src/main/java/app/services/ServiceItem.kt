/*
 * Holds one service entry: an int key, its name and an optional content description.
 */
package app.services

data class ServiceItem(
    val key: Int,
    val name: String,
    val contentDescription: String?,
)
