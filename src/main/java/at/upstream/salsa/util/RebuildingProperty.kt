/*
 * Holds the value behind an EpoxyController property and asks the owning controller for a model
 * build when a set changes the value.
 */
package at.upstream.salsa.util

import com.airbnb.epoxy.EpoxyController
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that will automatically trigger epoxy model rebuild on modifications
 */
class RebuildingProperty<T>(initialValue: T) : ReadWriteProperty<EpoxyController, T> {
    /**
     * Assigning this field directly skips the rebuild request.
     */
    var value: T = initialValue

    override fun getValue(thisRef: EpoxyController, property: KProperty<*>): T {
        return value
    }

    override fun setValue(thisRef: EpoxyController, property: KProperty<*>, value: T) {
        // Values equal by equals return early, so no redundant build is requested.
        if (this.value == value) {
            return
        }
        this.value = value
        thisRef.requestModelBuild()
    }
}
