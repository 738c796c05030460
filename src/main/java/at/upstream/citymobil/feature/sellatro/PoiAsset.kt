/*
 * Lists one constant for each subway line, subway line combination, tram, bus, train and other
 * stop kind. Each carries a pin pair, a colour pair, a dot shape and a transport-type icon. Most
 * constants share the generic map_stop_marker pins; WienerLokalBahn, ViennaAirportLine, TrainRed,
 * OesterreichischeBundesBahn, Westbahn and CityAirportTrain carry their own pin and selected pin.
 * The cache key is the ordinal, so inserting or reordering constants changes which key each one
 * gets.
 */
package at.upstream.citymobil.feature.sellatro

import androidx.annotation.DrawableRes
import at.wienerlinien.wienmobillab.R

/**
 * How a POI or a line is drawn on the map and in lists: the pin (and its selected form), the colour
 * pair and shape of its dot, and the transport-type icon. resolveAssetFromPoi/resolveAssetFromPlace
 * match a provider name against the constant names, case-insensitively.
 */
enum class PoiAsset(
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    val assetColor: AssetColors.AssetColor,
    val shape: PoiShape,
    @DrawableRes val transportTypeIcon: Int,
) {
    /**
     * Single subway lines use the shared pins, roundedSquare dots and the public transport icon.
     * Only the colour differs, and U1 takes the general subway colour.
     */
    U1(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subway, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U2(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subwayU2, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U3(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u3, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U4(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u4, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U5(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u5, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U6(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u6, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    /**
     * Line combinations take the colour of the first line in the name: U1U2U4, U1U2, U1U3 and U1U4
     * use subway; U2U3 and U2U4 use subwayU2; U3U4 and U3U6 use u3; U4U6 uses u4.
     */
    U1U2U4(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subway, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U1U2(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subway, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U1U3(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subway, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U1U4(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subway, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U2U3(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subwayU2, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U2U4(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subwayU2, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U3U4(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u3, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U3U6(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u3, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U4U6(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u4, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    /**
     * S-suffixed constants keep the colour of their plain line; for example, U3S uses u3 like U3,
     * and U6S uses u6.
     */
    U1S(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subway, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U2S(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subwayU2, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U3S(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u3, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U4S(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u4, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U5S(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u5, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    U6S(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.u6, PoiShape.roundedSquare, R.drawable.ic_transport_type_publictransport),
    /**
     * Tram and WienerLokalBahn share the dot shape and the solid tram icon but differ in pins and
     * colour.
     */
    Tram(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.tram, PoiShape.dot, R.drawable.ic_transport_type_tram_solid),
    WienerLokalBahn(R.drawable.map_stop_wlb, R.drawable.map_stop_wlb_selected, AssetColors.badnerbahn, PoiShape.dot, R.drawable.ic_transport_type_tram_solid),
    /**
     * Both bus constants use the shared pins, the dot shape and the solid bus icon; the night bus
     * has its own colour.
     */
    Bus(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.bus, PoiShape.dot, R.drawable.ic_transport_type_bus_solid),
    BusNight(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.nightbus, PoiShape.dot, R.drawable.ic_transport_type_bus_solid),
    /**
     * The airport line pairs its own pins with the bus icon and the dot shape.
     */
    ViennaAirportLine(R.drawable.map_stop_wienflughafen, R.drawable.map_stop_wienflughafen_selected, AssetColors.viennaAirport, PoiShape.dot, R.drawable.ic_transport_type_bus_solid),
    /**
     * All train constants use the square shape and the public transport icon; Train alone keeps
     * the shared pins and the sbahn colour.
     */
    Train(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.sbahn, PoiShape.square, R.drawable.ic_transport_type_publictransport),
    /**
     * TrainRed and OesterreichischeBundesBahn have identical attributes, so either name draws the
     * same pin.
     */
    TrainRed(R.drawable.map_stop_oebb, R.drawable.map_stop_oebb_selected, AssetColors.oebb, PoiShape.square, R.drawable.ic_transport_type_publictransport),
    OesterreichischeBundesBahn(R.drawable.map_stop_oebb, R.drawable.map_stop_oebb_selected, AssetColors.oebb, PoiShape.square, R.drawable.ic_transport_type_publictransport),
    Westbahn(R.drawable.map_stop_westbahn, R.drawable.map_stop_westbahn_selected, AssetColors.westbahn, PoiShape.square, R.drawable.ic_transport_type_publictransport),
    /**
     * CityAirportTrain uses the cableCar colour with its own pins.
     */
    CityAirportTrain(R.drawable.map_stop_cat, R.drawable.map_stop_cat_selected, AssetColors.cableCar, PoiShape.square, R.drawable.ic_transport_type_publictransport),
    /**
     * The only diamond-shaped constant, with the pt colour and the citymobil station icon.
     */
    Citymobil(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.pt, PoiShape.diamond, R.drawable.ic_transport_type_citymobil_station),
    /**
     * As the last constant, it has the highest ordinal and key. It draws with the shared pins, the
     * dot shape and the unknown transport icon.
     */
    Unknown(R.drawable.map_stop_marker, R.drawable.map_stop_marker_shared_selected, AssetColors.subwayUnknown, PoiShape.dot, R.drawable.ic_transport_type_unknown);

    /** Cache key of the pin (MarkerIconCache): one per constant. */
    val key: Int get() = ordinal
}
