/*
 * Finds the first attribute named attributeKey; null properties or attributes give null.
 */
@file:JvmName("NodeProperties_extKt")

package at.upstream.citymobil.api.model.journey.response

operator fun NodeProperties?.get(attributeKey: String): Attribute? {
    return this?.attributes?.find { it.name == attributeKey }
}
