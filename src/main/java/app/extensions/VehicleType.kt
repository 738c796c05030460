/*
 * Classifies an optional vehicle type by membership in VehicleType's train, bus and taxi lists;
 * null belongs to no group.
 */
package app.extensions

import at.upstream.salsa.models.location.VehicleType

val VehicleType?.isTrain: Boolean
  get() = this != null && VehicleType.trainTypes().contains(this)

val VehicleType?.isBus: Boolean
  get() = this != null && VehicleType.busTypes().contains(this)

val VehicleType?.isTaxi: Boolean
  get() = this != null && VehicleType.taxiTypes().contains(this)
