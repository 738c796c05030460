/*
 * Maps vehicle types between the domain VehicleType enum and ApiVehicleType, in both directions.
 * Each of the 39 constants maps to one distinct counterpart and back again. Converting a type out
 * and then in again therefore returns the same constant. ApiLineMapper calls these functions only
 * when a line's type is non-null.
 */
package at.upstream.salsa.api.services.mappers.location

import apienums.ApiVehicleType
import at.upstream.salsa.models.location.VehicleType

/**
 * Holds no state. Both functions are member extensions, used through with(ApiVehicleTypeMapper).
 */
object ApiVehicleTypeMapper {

    /**
     * The when is an exhaustive expression with no else branch, so a new VehicleType constant
     * fails compilation until it gets a branch here. No name is derived from another, and every
     * pairing is written out by hand, e.g. REPLACEMENT_VEHICLE to replacementVehicle.
     */
    fun VehicleType.toApiVehicleType(): ApiVehicleType = when (this) {
        VehicleType.METRO -> ApiVehicleType.metro
        VehicleType.TRAM -> ApiVehicleType.tram
        VehicleType.BUS_CITY -> ApiVehicleType.busCity
        VehicleType.WLB -> ApiVehicleType.wlb
        VehicleType.TRAIN_S -> ApiVehicleType.trainS
        VehicleType.BUS_NIGHT -> ApiVehicleType.busNight
        VehicleType.TRAIN -> ApiVehicleType.train
        VehicleType.TRAIN_REGION -> ApiVehicleType.trainRegion
        VehicleType.TRAIN_MOUNTAIN -> ApiVehicleType.trainMountain
        VehicleType.TRAIN_COG -> ApiVehicleType.trainCog
        VehicleType.TRAIN_AIRPORT -> ApiVehicleType.trainAirport
        VehicleType.TRAIN_MOTORAIL -> ApiVehicleType.trainMotorail
        VehicleType.TRAIN_IC -> ApiVehicleType.trainIC
        // Casing is chosen per value, so TRAIN_ICE becomes trainICE, not trainIce.
        VehicleType.TRAIN_ICE -> ApiVehicleType.trainICE
        VehicleType.BUS -> ApiVehicleType.bus
        VehicleType.BUS_REMOTE -> ApiVehicleType.busRemote
        VehicleType.BUS_FAST -> ApiVehicleType.busFast
        VehicleType.BUS_EXPRESS -> ApiVehicleType.busExpress
        VehicleType.BUS_REGION -> ApiVehicleType.busRegion
        VehicleType.BUS_TROLLEY -> ApiVehicleType.busTrolley
        VehicleType.BUS_CALL -> ApiVehicleType.busCall
        VehicleType.BUS_TAXI -> ApiVehicleType.busTaxi
        VehicleType.BUS_SHUTTLE -> ApiVehicleType.busShuttle
        VehicleType.BUS_ADDITIONAL -> ApiVehicleType.busAdditional
        VehicleType.BUS_REPLACEMENT -> ApiVehicleType.busReplacement
        VehicleType.BUS_AIRPORT -> ApiVehicleType.busAirport
        // Short uppercase codes such as AST and WLB simply become lowercase, ast and wlb.
        VehicleType.AST -> ApiVehicleType.ast
        VehicleType.TAXI -> ApiVehicleType.taxi
        VehicleType.SHIP -> ApiVehicleType.ship
        VehicleType.CAR -> ApiVehicleType.car
        VehicleType.BIKE -> ApiVehicleType.bike
        VehicleType.WALK -> ApiVehicleType.walk
        VehicleType.OTHER -> ApiVehicleType.other
        VehicleType.ELEVATOR -> ApiVehicleType.elevator
        VehicleType.CHANGE -> ApiVehicleType.change
        VehicleType.REPLACEMENT_VEHICLE -> ApiVehicleType.replacementVehicle
        VehicleType.CABLE_CAR -> ApiVehicleType.cableCar
        VehicleType.STAY_IN -> ApiVehicleType.stayIn
        // Final branch. The when covers all 39 VehicleType constants, each mapped to a different
        // ApiVehicleType value.
        VehicleType.BUS_BIKE -> ApiVehicleType.busBike
    }

    /**
     * Mirror of toApiVehicleType, branch for branch. Adding a constant to ApiVehicleType forces a
     * new branch only here. toApiVehicleType still compiles, so the domain side must be extended
     * by hand to keep the two functions inverse.
     */
    fun ApiVehicleType.toVehicleType(): VehicleType = when (this) {
        ApiVehicleType.metro -> VehicleType.METRO
        ApiVehicleType.tram -> VehicleType.TRAM
        ApiVehicleType.busCity -> VehicleType.BUS_CITY
        ApiVehicleType.wlb -> VehicleType.WLB
        ApiVehicleType.trainS -> VehicleType.TRAIN_S
        ApiVehicleType.busNight -> VehicleType.BUS_NIGHT
        ApiVehicleType.train -> VehicleType.TRAIN
        ApiVehicleType.trainRegion -> VehicleType.TRAIN_REGION
        ApiVehicleType.trainMountain -> VehicleType.TRAIN_MOUNTAIN
        ApiVehicleType.trainCog -> VehicleType.TRAIN_COG
        ApiVehicleType.trainAirport -> VehicleType.TRAIN_AIRPORT
        ApiVehicleType.trainMotorail -> VehicleType.TRAIN_MOTORAIL
        ApiVehicleType.trainIC -> VehicleType.TRAIN_IC
        // Reverse of the casing pairing above: trainICE comes back as TRAIN_ICE.
        ApiVehicleType.trainICE -> VehicleType.TRAIN_ICE
        ApiVehicleType.bus -> VehicleType.BUS
        ApiVehicleType.busRemote -> VehicleType.BUS_REMOTE
        ApiVehicleType.busFast -> VehicleType.BUS_FAST
        ApiVehicleType.busExpress -> VehicleType.BUS_EXPRESS
        ApiVehicleType.busRegion -> VehicleType.BUS_REGION
        ApiVehicleType.busTrolley -> VehicleType.BUS_TROLLEY
        ApiVehicleType.busCall -> VehicleType.BUS_CALL
        ApiVehicleType.busTaxi -> VehicleType.BUS_TAXI
        ApiVehicleType.busShuttle -> VehicleType.BUS_SHUTTLE
        ApiVehicleType.busAdditional -> VehicleType.BUS_ADDITIONAL
        ApiVehicleType.busReplacement -> VehicleType.BUS_REPLACEMENT
        ApiVehicleType.busAirport -> VehicleType.BUS_AIRPORT
        ApiVehicleType.ast -> VehicleType.AST
        ApiVehicleType.taxi -> VehicleType.TAXI
        ApiVehicleType.ship -> VehicleType.SHIP
        ApiVehicleType.car -> VehicleType.CAR
        ApiVehicleType.bike -> VehicleType.BIKE
        ApiVehicleType.walk -> VehicleType.WALK
        ApiVehicleType.other -> VehicleType.OTHER
        ApiVehicleType.elevator -> VehicleType.ELEVATOR
        ApiVehicleType.change -> VehicleType.CHANGE
        ApiVehicleType.replacementVehicle -> VehicleType.REPLACEMENT_VEHICLE
        ApiVehicleType.cableCar -> VehicleType.CABLE_CAR
        ApiVehicleType.stayIn -> VehicleType.STAY_IN
        ApiVehicleType.busBike -> VehicleType.BUS_BIKE
    }
}
