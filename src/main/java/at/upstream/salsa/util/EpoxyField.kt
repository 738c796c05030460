/*
 * epoxyField starts a RebuildingProperty at an empty Resource, and optionalEpoxyField starts a
 * RebuildingDelegate at Optional.empty.
 */
package at.upstream.salsa.util

import at.upstream.salsa.models.common.Resource
import java.util.Optional

fun <T> epoxyField(): RebuildingProperty<Resource<T>> = RebuildingProperty(Resource.EmptyResource())
fun <T : Any> optionalEpoxyField(): RebuildingDelegate<Optional<T>> = RebuildingDelegate<Optional<T>>(Optional.empty<T>())
