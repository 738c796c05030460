/*
 * Models the blocks of a location's detail view as a sealed hierarchy, so a when over a
 * DetailBlock is exhaustive across its six block classes, each with a Moshi-generated adapter. The
 * nested enums hold the wire strings the blocks use, each constant bound to its JSON string by
 * @Json, so a Kotlin constant can be renamed while its wire name stays fixed. With Moshi's
 * built-in enum handling, a string that matches no @Json name fails the parse of the whole block.
 */
package at.upstream.route.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One block of the detail view of a location. The "type" field selects the subtype (see the
 * polymorphic adapter in MoshiFactory).
 */
sealed class DetailBlock {

    /**
     * Every field is nullable with no default, so the generated adapter fills an absent key with
     * null and any subset of keys parses.
     */
    @JsonClass(generateAdapter = true)
    data class TextBlock(
        val icon: Icon?,
        val title: String?,
        val content: String?,
        val contentMimeType: ContentMimeType?,
        val additionalInformation: AdditionalInformation?,
        val href: String?,
    ) : DetailBlock()

    /**
     * title is the only required field, so an absent or null title fails the parse. icon uses
     * TitleIcon, not Icon, so a value such as "address" that only Icon knows fails here.
     */
    @JsonClass(generateAdapter = true)
    data class TitleBlock(
        val icon: TitleIcon?,
        val title: String,
        val content: String?,
        val contentMimeType: ContentMimeType?,
        val additionalInformation: AdditionalInformation?,
        val operator: Operator?,
    ) : DetailBlock()

    /**
     * primaryAction must be present; secondaryAction may be absent or null.
     */
    @JsonClass(generateAdapter = true)
    data class ActionBlock(
        val primaryAction: ActionItem,
        val secondaryAction: ActionItem?,
    ) : DetailBlock() {

        /**
         * title and action are required; only icon may be missing.
         */
        @JsonClass(generateAdapter = true)
        data class ActionItem(
            val icon: Icon?,
            val title: String,
            val action: ActionTarget,
        )

        /** What an action opens. */
        enum class ActionTarget {
            /**
             * Wire names are lowercase and hyphenated: "ticketshop-app" reads as TicketShopApp.
             */
            @Json(name = "ticketshop-app")
            TicketShopApp,

            @Json(name = "ticketshop-website")
            TicketShopWebsite,

            @Json(name = "phone")
            Phone,

            @Json(name = "website")
            Website,
        }
    }

    /**
     * partners must be present. childBlocks falls back to an empty list when its key is absent,
     * but a JSON null for it fails because the type is non-null.
     */
    @JsonClass(generateAdapter = true)
    data class PartnerBlock(
        val icon: Icon?,
        val title: String?,
        val partners: List<Icon>,
        val childBlocks: List<TextBlock> = emptyList(),
    ) : DetailBlock()

    /**
     * Only url is required; label and icon may be null.
     */
    @JsonClass(generateAdapter = true)
    data class LinkBlock(
        val label: String?,
        val url: String,
        val icon: Icon?,
    ) : DetailBlock()

    /**
     * uri is required; icon may be null.
     */
    @JsonClass(generateAdapter = true)
    data class RedirectBlock(
        val uri: String,
        val icon: Icon?,
    ) : DetailBlock()

    /**
     * Html and TextHtml are separate constants, so code that treats both "html" and "text/html" as
     * HTML has to check both.
     */
    enum class ContentMimeType {
        @Json(name = "text/plain")
        Text,

        @Json(name = "html")
        Html,

        @Json(name = "text/html")
        TextHtml,
    }

    /**
     * The icon set for text, action and partner entries; for example "charging-station" reads as
     * ChargingStation and "escooter" as EScooter.
     */
    enum class Icon {
        @Json(name = "address")
        Address,

        @Json(name = "bicycle")
        Bicycle,

        @Json(name = "bikeandride")
        Bikeandride,

        @Json(name = "bikeandridebox")
        Bikeandridebox,

        @Json(name = "car")
        Car,

        @Json(name = "carpark")
        Carpark,

        @Json(name = "charging-level")
        ChargingLevel,

        @Json(name = "charging-station")
        ChargingStation,

        @Json(name = "escooter")
        EScooter,

        @Json(name = "ebicycle")
        Ebicycle,

        @Json(name = "ecargobicycle")
        Ecargobicycle,

        @Json(name = "email")
        Email,

        @Json(name = "engine-type")
        EngineType,

        @Json(name = "engine-type-electric")
        EngineTypeElectric,

        @Json(name = "europcar")
        Europcar,

        @Json(name = "fuel-level")
        FuelLevel,

        @Json(name = "info")
        Info,

        @Json(name = "link")
        Link,

        @Json(name = "mopoint")
        Mopoint,

        @Json(name = "nextbike")
        Nextbike,

        @Json(name = "ogdwien")
        Ogdwien,

        @Json(name = "opening-hours")
        OpeningHours,

        @Json(name = "phone")
        Phone,

        @Json(name = "price")
        Price,

        @Json(name = "railanddrive")
        Railanddrive,

        @Json(name = "safetydock")
        Safetydock,

        @Json(name = "seat-count")
        SeatCount,

        @Json(name = "sharenow")
        Sharenow,

        @Json(name = "sixt")
        Sixt,

        @Json(name = "tankewienenergie")
        Tankewienenergie,

        @Json(name = "taxi")
        Taxi,

        @Json(name = "taxi31300")
        Taxi31300,

        @Json(name = "taxi40100")
        Taxi40100,

        @Json(name = "taxistand")
        Taxistand,

        @Json(name = "transmission-type")
        TransmissionType,

        @Json(name = "wienmobilauto")
        Wienmobilauto,

        @Json(name = "wienmobilrad")
        Wienmobilrad,

        @Json(name = "wienmobilstation")
        Wienmobilstation,

        @Json(name = "wipark")
        Wipark,
    }

    /**
     * The icon set for title blocks, separate from Icon: it has "scooter", which Icon lacks, and
     * lacks entries such as "info", "link" or "phone".
     */
    enum class TitleIcon {
        @Json(name = "bicycle")
        Bicycle,

        @Json(name = "bikeandride")
        Bikeandride,

        @Json(name = "bikeandridebox")
        Bikeandridebox,

        @Json(name = "car")
        Car,

        @Json(name = "carpark")
        Carpark,

        @Json(name = "charging-station")
        ChargingStation,

        @Json(name = "escooter")
        EScooter,

        @Json(name = "ebicycle")
        Ebicycle,

        @Json(name = "ecargobicycle")
        Ecargobicycle,

        @Json(name = "engine-type-electric")
        EngineTypeElectric,

        @Json(name = "europcar")
        Europcar,

        @Json(name = "nextbike")
        Nextbike,

        @Json(name = "ogdwien")
        Ogdwien,

        @Json(name = "railanddrive")
        Railanddrive,

        @Json(name = "safetydock")
        Safetydock,

        @Json(name = "scooter")
        Scooter,

        @Json(name = "sharenow")
        Sharenow,

        @Json(name = "sixt")
        Sixt,

        @Json(name = "taxi")
        Taxi,

        @Json(name = "taxistand")
        Taxistand,

        @Json(name = "wienmobilauto")
        Wienmobilauto,

        @Json(name = "wienmobilrad")
        Wienmobilrad,

        @Json(name = "wienmobilstation")
        Wienmobilstation,

        @Json(name = "wipark")
        Wipark,
    }
}
