/*
 * Holds one shared PublicTransportLineType per id for FakeLines to reference. Each type is built
 * with only its id, and each instance is created once, on first access. Declaration order is not
 * numeric, so find a type by its name.
 */
package at.upstream.citymobil.common.fakes

import at.upstream.route.api.model.PublicTransportLineType

/**
 * Fake some PublicTransportLine Types
 * Add your types below if necessary
 */
object FakePublicTransportLineTypes {

    /**
     * Used only by lineWb in FakeLines.
     */
    val type100: PublicTransportLineType = PublicTransportLineType(id = 100)

    val type101: PublicTransportLineType = PublicTransportLineType(id = 101)

    val type102: PublicTransportLineType = PublicTransportLineType(id = 102)

    val type106: PublicTransportLineType = PublicTransportLineType(id = 106)

    val type109: PublicTransportLineType = PublicTransportLineType(id = 109)

    val type704: PublicTransportLineType = PublicTransportLineType(id = 704)

    val type700: PublicTransportLineType = PublicTransportLineType(id = 700)

    val type701: PublicTransportLineType = PublicTransportLineType(id = 701)

    val type705: PublicTransportLineType = PublicTransportLineType(id = 705)

    val type1700: PublicTransportLineType = PublicTransportLineType(id = 1700)

    val type1702: PublicTransportLineType = PublicTransportLineType(id = 1702)

    val type900: PublicTransportLineType = PublicTransportLineType(id = 900)

    /**
     * Shared by u1Line through u6Line in FakeLines.
     */
    val type402: PublicTransportLineType = PublicTransportLineType(id = 402)

    val type902: PublicTransportLineType = PublicTransportLineType(id = 902)
}
