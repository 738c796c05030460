/*
 * Vehicle types decoded from JSON by name, with three derived flags: isBus, isTaxi and isTrain.
 * Each flag is answered by membership in a companion list. The lists share no constant, so at most
 * one flag is true. Many constants, such as metro, tram or ship, belong to no list.
 */
package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = false)
enum class VehicleType : Serializable {
  metro,
  trainS,
  tram,
  busCity,
  busNight,
  train,
  trainRegion,
  trainMountain,
  trainCog,
  trainAirport,
  trainMotorail,
  trainIC,
  trainICE,
  rail,
  bus,
  busRemote,
  busFast,
  busExpress,
  busRegion,
  busTrolley,
  busCall,
  busTaxi,
  busShuttle,
  busAdditional,
  busReplacement,
  busAirport,
  ast,
  taxi,
  ship,
  car,
  bike,
  walk,
  other,
  elevator,
  change,
  replacementVehicle,
  cableCar,
  stayIn,
  busBike,
  rackRail,
  funicular;

  /**
   * A new bus constant must also be added to busList; otherwise this flag stays false for it.
   */
  val isBus: Boolean
    get() {
      return busList.contains(this)
    }

  val isTaxi: Boolean
    get() {
      return taxiList.contains(this)
    }

  val isTrain: Boolean
    get() {
      return trainList.contains(this)
    }

  companion object {
    /**
     * Each flag access scans its list linearly. The lists are small, so this stays cheap.
     */
    val trainList: List<VehicleType> = listOf(
        train,
        trainS,
        trainRegion,
        trainMountain,
        trainCog,
        trainAirport,
        trainMotorail,
        trainIC,
        trainICE,
        rail
    )
    /**
     * ast and busTaxi are counted as buses here.
     */
    val busList: List<VehicleType> = listOf(
        bus,
        busRemote,
        busFast,
        busExpress,
        busRegion,
        busCity,
        busTrolley,
        busNight,
        busCall,
        busTaxi,
        busShuttle,
        busAdditional,
        busReplacement,
        busAirport,
        ast
    )
    /**
     * Holds only taxi, so busTaxi reports isTaxi as false and isBus as true.
     */
    val taxiList: List<VehicleType> = listOf(
        taxi
    )
  }
}
