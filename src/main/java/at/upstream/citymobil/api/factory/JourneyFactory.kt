/*
 * Builds a JourneyRequest for a trip between two features from user preferences and configured car
 * and bike providers. buildJourneyRequest starts from createBaseRequest, adds barrier-free,
 * walk-speed and change-count settings, then applies either the single chosen modality or, in
 * mixed mode, access legs plus the car, bike and pt modalities in turn. The apply methods mutate
 * and return the same request, except that addModalities returns null when a non-mixed request
 * collects no modalities. Partner names build up on the request through addVehicleModality.
 */
package at.upstream.citymobil.api.factory

import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.api.model.journey.request.JourneyRequest
import at.upstream.citymobil.api.model.journey.request.MultiModalProperties
import at.upstream.citymobil.api.model.journey.response.ScrollContext
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.SettingsUtil
import at.upstream.citymobil.common.SettingsVehicle
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.config.ConfigParams
import org.threeten.bp.OffsetDateTime
import java.util.Locale

object JourneyFactory {

    fun buildJourneyRequest(
        from: Feature,
        to: Feature,
        isArrival: Boolean,
        requestDate: OffsetDateTime,
        modality: EnumModality,
        isMixed: Boolean,
        scrollContext: ScrollContext?
    ): JourneyRequest? {
        // createBaseRequest never returns null, but the variable is nullable because the apply
        // methods may replace it with null.
        var journeyRequest: JourneyRequest? = createBaseRequest(from, to, isArrival, requestDate)

        journeyRequest?.modalityType = listOf(modality)
        journeyRequest?.scrollContext = scrollContext

        if (PreferenceHelper.isBarrierFree()) {
            journeyRequest?.mobilityParameters = listOf(
                "allowElevator",
                "needRamplift",
                "needLowfloor"
            )
        }

        journeyRequest?.modalityWalkSpeedOptions = PreferenceHelper.getWalkSpeedOptions()
        journeyRequest?.numberOfChanges = SettingsUtil.parseChangeLevel(PreferenceHelper.getChangeLevel())
        val disabledVehicles = PreferenceHelper.getDisabledVehicles()

        // Mixed mode passes isMixed = true to every apply call, so addModalities never discards
        // the request here; each apply call overwrites modalityType, so after this order it ends
        // as pt.
        if (isMixed) {
            MultiModalProperties().also { props ->
                if (!disabledVehicles.contains(SettingsVehicle.Car)) {
                    journeyRequest?.addModality("own")
                    props.type = "parkandride"
                    props.maxDistance = 50000
                    // The access leg is only added when the car is not disabled, together with the
                    // "own" modality.
                    journeyRequest?.addFront(props)
                }
            }

            MultiModalProperties().also { props ->
                if (!disabledVehicles.contains(SettingsVehicle.Bike)) {
                    props.type = "bike"
                    props.maxDistance = 5000
                    journeyRequest?.addFront(props)
                    // The same props instance is given to both addFront and addBack, so both ends
                    // share one object.
                    journeyRequest?.addBack(props)
                }
            }

            MultiModalProperties().also { props ->
                if (!SettingsUtil.isBikeShareAllowed(disabledVehicles)) {
                    props.type = "bikesharing"
                    props.minDistance = 1500
                    journeyRequest?.addFront(props)
                    journeyRequest?.addBack(props)
                }
            }

            journeyRequest = applyCarModality(journeyRequest, disabledVehicles, isMixed)
            journeyRequest = applyBikeModality(journeyRequest, disabledVehicles, isMixed)
            journeyRequest = applyPtModality(journeyRequest, disabledVehicles)
        } else {
            // Any other modality keeps the base request with only the modalityType set earlier.
            when (modality) {
                EnumModality.pt -> journeyRequest = applyPtModality(journeyRequest, disabledVehicles)
                EnumModality.car -> journeyRequest =
                    applyCarModality(journeyRequest, disabledVehicles, isMixed)
                EnumModality.bike -> journeyRequest =
                    applyBikeModality(journeyRequest, disabledVehicles, isMixed)
                else -> {}
            }
        }
        return journeyRequest
    }

    fun createBaseRequest(
        from: Feature,
        to: Feature,
        isArrival: Boolean,
        requestDate: OffsetDateTime?
    ): JourneyRequest {
        return JourneyRequest(copyFeature(from), copyFeature(to)).also {
            it.filters = listOf("deliverPolyline")
            it.calculatePrice = true
            it.arrivalDeparture = if (isArrival) "arrival" else "departure"
            it.requestDate = requestDate
        }
    }

    // Copies the feature with some nested property data cleared
    fun copyFeature(feat: Feature): Feature {
        // When the feature has no properties, props is null and the copy keeps null properties.
        val props = feat.properties?.copy(lines = null, children = null, details = null)
        return feat.copy(properties = props)
    }

    fun applyCarModality(
        request: JourneyRequest?,
        disabledVehicles: List<SettingsVehicle>,
        isMixed: Boolean
    ): JourneyRequest? {
        request?.modalityType = listOf(EnumModality.car)
        // Each provider vehicle maps to one entry: Car gives "own", Taxi gives "taxi", any other
        // gives "carsharing" and a partner name; disabled vehicles add nothing. For example,
        // vehicles Car plus two sharing vehicles, none disabled, give ["own", "carsharing",
        // "carsharing"] and two partner names.
        var modalities: MutableList<String>? = mutableListOf()
        ConfigParams.getCarProviders().flatMap { it.getVehicles() }.forEach { vehicle ->
            when (vehicle) {
                SettingsVehicle.Car -> {
                    if (!disabledVehicles.contains(SettingsVehicle.Car)) {
                        modalities?.add("own")
                    }
                }
                SettingsVehicle.Taxi -> {
                    if (!disabledVehicles.contains(SettingsVehicle.Taxi)) {
                        modalities?.add("taxi")
                    }
                }
                else -> {
                    modalities =
                        addVehicleModality("carsharing", request, disabledVehicles, vehicle, modalities)
                }
            }
        }
        // For a non-mixed request an empty list here turns the result into null.
        return addModalities(modalities?.toList(), request, isMixed)
    }

    fun applyBikeModality(
        request: JourneyRequest?,
        disabledVehicles: List<SettingsVehicle>,
        isMixed: Boolean
    ): JourneyRequest? {
        request?.modalityType = listOf(EnumModality.bike)

        var modalities: MutableList<String>? = mutableListOf()
        ConfigParams.getBikeProviders().flatMap { it.getVehicles() }.forEach { vehicle ->
            when (vehicle) {
                SettingsVehicle.Bike -> {
                    if (!disabledVehicles.contains(SettingsVehicle.Bike)) {
                        // Any non-Bike vehicle from the bike providers is treated as bikesharing
                        // with its partner name.
                        modalities?.add("own")
                    }
                }
                else -> {
                    modalities = addVehicleModality(
                        "bikesharing",
                        request,
                        disabledVehicles,
                        vehicle,
                        modalities
                    )
                }
            }
        }
        return addModalities(modalities?.toList(), request, isMixed)
    }

    fun applyPtModality(
        request: JourneyRequest?,
        disabledVehicles: List<SettingsVehicle>
    ): JourneyRequest? {
        request?.setActivateWalkTrue()
        request?.setActivateTrafficInfosTrue()
        // Each disabled vehicle expands into its vehicle type strings, so an empty disabled list
        // sends an empty exclusion list.
        val disabledVehiclesList: MutableList<String> = java.util.ArrayList()
        for (vehicle in disabledVehicles) {
            disabledVehiclesList.addAll(SettingsUtil.getVehicleTypes(vehicle))
        }
        request?.excludeVehicles = disabledVehiclesList
        request?.modalityType = listOf(EnumModality.pt)
        return request
    }

    fun addVehicleModality(
        modality: String,
        request: JourneyRequest?,
        disabledVehicles: List<SettingsVehicle>,
        settingsVehicle: SettingsVehicle,
        modalities: MutableList<String>?
    ): MutableList<String>? {
        if (!disabledVehicles.contains(settingsVehicle)) {
            // The existing partner list is extended rather than replaced, so car and bike partners
            // accumulate on one request; with a null request the new list is simply dropped while
            // the modality is still added.
            val partner = request?.partner ?: mutableListOf()
            // The lowercase partner name depends on the device's default locale.
            partner.add(settingsVehicle.name.lowercase(Locale.getDefault()))
            request?.partner = partner
            modalities?.add(modality)
        }
        return modalities
    }

    fun addModalities(
        modalities: List<String>?,
        request: JourneyRequest?,
        isMixed: Boolean
    ): JourneyRequest? {
        var request: JourneyRequest? = request
        // Null or empty means no usable modality: single-modality requests become null, mixed
        // requests are returned unchanged.
        if (modalities == null || modalities.isEmpty()) {
            if (!isMixed) {
                request = null
            }
        } else {
            modalities.toList().forEach { modality ->
                request?.addModality(modality)
            }
        }
        return request
    }
}
