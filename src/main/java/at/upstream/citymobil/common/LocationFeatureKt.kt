/*
 * Predicates that classify a Feature by its location group, plus a helper that merges two maps.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature

/**
 * False whenever properties is null, because null never equals an enum constant.
 */
fun Feature.isStation() = properties?.locationGroupType == LocationGroupType.station

fun Feature.isStop() = properties?.locationGroupType == LocationGroupType.stop

fun Feature.isInLocationGroup() =
    properties?.locationGroupId in LocationGroupTypeUtil.locationGroupIds()

fun Feature.isDefaultGroup() = properties?.locationGroupId == LocationGroupTypeUtil.defaultGroupId()

// Keys present in both maps get reduce(otherValue, ownValue); by default the own value is kept
fun <K, V> Map<K, V>.mergeWith(
    other: Map<K, V>,
    reduce: (V, V) -> V = { _, current -> current }
): Map<K, V> {
    val result = toMutableMap()
    for ((key, value) in other) {
        // With the default reduce, {a=1} merged with {a=2, b=3} gives {a=1, b=3}; an own null
        // value counts as missing, so the other map's value replaces it.
        result[key] = result[key]?.let { reduce(value, it) } ?: value
    }
    return result
}
