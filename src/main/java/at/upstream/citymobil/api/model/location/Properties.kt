/*
 * Holds the optional properties of one location read from JSON and turns its address fields into
 * display strings. Each formatter treats null parts as empty text and trims its result.
 * toStreetNumberString feeds toAddressString and toShortAddressString, and toAddressString feeds
 * toFullAddressString. Both public address builders fall back to title when their address text is
 * blank. Equality and hashing cover every constructor property but not the body fields description
 * and distance.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter, so an absent key takes the constructor default: icon becomes 0 and
 * details, infos and partners become empty lists. An explicit JSON null stays null for the
 * nullable types, and the adapter rejects null for the non-null infos and partners.
 * stationAttributes is a var that equals and hashCode both read, so reassigning it changes both.
 */
@JsonClass(generateAdapter = true)
data class Properties(
    val id: Long? = null,
    val municipalityId: Long? = null,
    val parentLocationId: Long? = null,
    val locationGroupId: Long? = null,
    val partner: String? = null,
    val title: String? = null,
    val externalId: String? = null,
    val country: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val street: String? = null,
    val houseNumber: String? = null,
    val municipality: String? = null,
    val teaser: String? = null,
    val taxiVerified: Boolean? = null,
    val locationGroupType: LocationGroupType? = null,
    val time: Int? = null,
    val offerIds: List<String>? = null,
    val ticketIds: List<Long>? = null,
    val lines: List<Line>? = null,
    val teaserLines: List<Line>? = null,
    val vehicles: Map<String, CarSharingVehicle>? = null,
    val locationGroupSecondaryId: Long? = null,
    val icon: Int? = 0,
    val children: Details? = null,
    val locationAttributes: LocationAttributes? = null,
    val details: List<RealtimeDetail>? = emptyList(),
    val infos: List<Block> = emptyList(),
    val partners: List<String> = emptyList(),
    val modality: Modality? = null,
    var stationAttributes: StationAttributes = StationAttributes(),
) {
    /**
     * These are declared in the body rather than the constructor, so equals and hashCode ignore
     * description and distance, and two locations that differ only here are equal.
     */
    var description: String? = null
    var distance: Int? = null

    /**
     * Adds the zip with a comma only when text already precedes it. The city is added only when
     * street, number or zip produced text, so a location with only a city yields an empty string.
     * Example: Ring, 3, 1010, Wien gives Ring 3, 1010 Wien, and without street and number it gives
     * 1010 Wien.
     */
    private fun toAddressString(): String {
        val addressString = StringBuilder()
        addressString.append(this.toStreetNumberString())
        if (zip.isNullOrBlank().not()) {
            if (addressString.isNotEmpty()) {
                addressString.append(", " + zip).trim()
            } else {
                addressString.append(zip).trim()
            }
        }
        if (addressString.isNotEmpty()) {
            if (city.isNullOrBlank().not()) {
                addressString.append(" " + city)
            }
        }

        return addressString.trim().toString()
    }

    /**
     * The house number is added only when it is not blank, and the final trim removes the leading
     * space left by a missing street. For example, a null street with house number 12 gives 12.
     */
    private fun toStreetNumberString(): String {
        val addressString = StringBuilder()
        addressString.append(street ?: "").trim() // null strings would become 'null'
        if (houseNumber.isNullOrBlank().not()) {
            addressString.append(" " + houseNumber)
        }
        return addressString.trim().toString()
    }

    /**
     * Compares the constructor properties in declaration order and stops at the first difference.
     * hashCode must keep folding exactly this set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Properties) return false

        if (id != other.id) return false
        if (municipalityId != other.municipalityId) return false
        if (parentLocationId != other.parentLocationId) return false
        if (locationGroupId != other.locationGroupId) return false
        if (partner != other.partner) return false
        if (title != other.title) return false
        if (externalId != other.externalId) return false
        if (country != other.country) return false
        if (city != other.city) return false
        if (zip != other.zip) return false
        if (street != other.street) return false
        if (houseNumber != other.houseNumber) return false
        if (municipality != other.municipality) return false
        if (teaser != other.teaser) return false
        if (taxiVerified != other.taxiVerified) return false
        if (locationGroupType != other.locationGroupType) return false
        if (time != other.time) return false
        if (offerIds != other.offerIds) return false
        if (ticketIds != other.ticketIds) return false
        if (lines != other.lines) return false
        if (teaserLines != other.teaserLines) return false
        if (vehicles != other.vehicles) return false
        if (locationGroupSecondaryId != other.locationGroupSecondaryId) return false
        if (icon != other.icon) return false
        if (children != other.children) return false
        if (locationAttributes != other.locationAttributes) return false
        if (details != other.details) return false
        if (infos != other.infos) return false
        if (partners != other.partners) return false
        if (modality != other.modality) return false
        if (stationAttributes != other.stationAttributes) return false

        return true
    }

    /**
     * The space is added only after a non-blank zip. Example: zip 1010 with a null city gives
     * 1010, and a null zip with city Wien gives Wien. Unlike toAddressString, the city shows here
     * even without a street.
     */
    fun toCityString(): String {
        val addressString = StringBuilder()
        addressString.append(zip ?: "")
        if (addressString.isBlank().not()) {
            addressString.append(" ")
        }
        addressString.append(city ?: "")
        return addressString.trim().toString()
    }

    /**
     * String containing Street Name + House Number + Zip + City
     */
    fun toFullAddressString(): String {
        val addressString = StringBuilder()
        addressString.append(toAddressString())
        // When street, number, zip and city give only blank text the title is used instead, and a
        // null title leaves an empty string.
        if (addressString.isBlank()) {
            addressString.append(title ?: "")
        }
        return addressString.trim().toString()
    }

    /**
     * String containing Street Name + House Number
     */
    fun toShortAddressString(): String {
        val addressString = StringBuilder()
        addressString.append(toStreetNumberString())
        // If street and house number give only blank text, the title stands in, so a location with
        // just a title returns the title.
        if (addressString.isBlank()) {
            addressString.append(title ?: "")
        }
        return addressString.trim().toString()
    }

    /**
     * Prints description and distance, which equality ignores, but omits partner, details, infos,
     * partners, modality and stationAttributes, so two instances that print alike may still be
     * unequal.
     */
    override fun toString(): String {
        return "Properties(id=$id, municipalityId=$municipalityId, parentLocationId=$parentLocationId, locationGroupId=$locationGroupId, title=$title, externalId=$externalId, country=$country, city=$city, zip=$zip, street=$street, houseNumber=$houseNumber, municipality=$municipality, teaser=$teaser, description=$description, taxiVerified=$taxiVerified, locationGroupType=$locationGroupType, distance=$distance, time=$time, offerIds=$offerIds, ticketIds=$ticketIds, lineDirection=$lines, teaserLines=$teaserLines, vehicles=$vehicles, locationGroupSecondaryId=$locationGroupSecondaryId, icon=$icon, children=$children, locationAttributes=$locationAttributes)"
    }

    /**
     * Each step multiplies the running value by 31 and adds the next property's hash, with null
     * counting as 0 and Int overflow wrapping. It uses the same properties as equals, so equal
     * instances hash alike.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (municipalityId?.hashCode() ?: 0)
        result = 31 * result + (parentLocationId?.hashCode() ?: 0)
        result = 31 * result + (locationGroupId?.hashCode() ?: 0)
        result = 31 * result + (partner?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (externalId?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (zip?.hashCode() ?: 0)
        result = 31 * result + (street?.hashCode() ?: 0)
        result = 31 * result + (houseNumber?.hashCode() ?: 0)
        result = 31 * result + (municipality?.hashCode() ?: 0)
        result = 31 * result + (teaser?.hashCode() ?: 0)
        result = 31 * result + (taxiVerified?.hashCode() ?: 0)
        result = 31 * result + (locationGroupType?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (offerIds?.hashCode() ?: 0)
        result = 31 * result + (ticketIds?.hashCode() ?: 0)
        result = 31 * result + (lines?.hashCode() ?: 0)
        result = 31 * result + (teaserLines?.hashCode() ?: 0)
        result = 31 * result + (vehicles?.hashCode() ?: 0)
        result = 31 * result + (locationGroupSecondaryId?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (children?.hashCode() ?: 0)
        result = 31 * result + (locationAttributes?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + (infos.hashCode())
        result = 31 * result + (partners.hashCode())
        result = 31 * result + (modality?.hashCode() ?: 0)
        result = 31 * result + (stationAttributes.hashCode())
        return result
    }

    /**
     * As a const, ADDRESS_GROUP is inlined at each use site instead of being read from the
     * companion at run time.
     */
    companion object {
        const val ADDRESS_GROUP = 31L
    }
}
