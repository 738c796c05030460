/*
 * Entry names are the API's own strings, so each entry must keep its exact spelling and case:
 * valueOf("trainS") finds trainS, while valueOf("trains") throws IllegalArgumentException.
 */
package apienums

/**
 * Means of transport of the shop's location API, in the API's spelling.
 */
@Suppress("EnumEntryName")
enum class ApiVehicleType {
    metro,
    tram,
    bus,
    busCity,
    busNight,
    busRegion,
    busExpress,
    busFast,
    busAirport,
    busAdditional,
    busBike,
    busCall,
    busRemote,
    busReplacement,
    busShuttle,
    busTaxi,
    busTrolley,
    wlb,
    train,
    trainS,
    trainRegion,
    trainAirport,
    trainCog,
    trainIC,
    trainICE,
    trainMotorail,
    trainMountain,
    cableCar,
    ship,
    ast,
    taxi,
    car,
    bike,
    walk,
    elevator,
    change,
    stayIn,
    replacementVehicle,
    other
}
