/*
 * Supplies ready-made PublicTransportLine values. Each is a single instance, created when
 * FakeLines is first accessed and returned on every later read. Every line but lineFiaker takes
 * its operator from FakeOperators, and every line takes its type from
 * FakePublicTransportLineTypes, so those objects are initialized while this one is built. Editing
 * a shared operator or type changes every line that references it. Only u1Line and u3Line carry
 * trips, both taken from FakeTrips; the other lines leave trips and any other omitted constructor
 * parameters at their defaults.
 */
package at.upstream.citymobil.common.fakes

import at.upstream.route.api.model.Operator
import at.upstream.route.api.model.PublicTransportLine

/**
 * Fake some PublicTransportLine
 * Add your line below if necessary
 */
object FakeLines {
    /**
     * The trips come from calling FakeTrips.getOberlaaLeopoldauTrips() once, while this property
     * is initialized; later reads of u1Line reuse that result rather than calling the function
     * again.
     */
    val u1Line =
        PublicTransportLine(
            name = "U1",
            wayDesignation = "U1",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type402,
            trips = FakeTrips.getOberlaaLeopoldauTrips(),
        )
    /**
     * u2Line has the same operator and type402 as u1Line but passes no trips, so its trips fall
     * back to the constructor default. The same holds for u4Line, u5Line and u6Line.
     */
    val u2Line =
        PublicTransportLine(
            name = "U2",
            wayDesignation = "U2",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type402,
        )
    /**
     * Unlike u1Line, the trips come from the FakeTrips.ottakringSimmeringTrips property rather
     * than from a function call.
     */
    val u3Line =
        PublicTransportLine(
            name = "U3",
            wayDesignation = "U3",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type402,
            trips = FakeTrips.ottakringSimmeringTrips,
        )
    val u4Line =
        PublicTransportLine(
            name = "U4",
            wayDesignation = "U4",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type402,
        )
    val u5Line =
        PublicTransportLine(
            name = "U5",
            wayDesignation = "U5",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type402,
        )
    val u6Line =
        PublicTransportLine(
            name = "U6",
            wayDesignation = "U6",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type402,
        )
    /**
     * u2zLine, oLine, line1 and line31 share type900 and wienerLinienOperator, so they differ from
     * the U lines only in name and type.
     */
    val u2zLine =
        PublicTransportLine(
            name = "U2Z",
            wayDesignation = "U2Z",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type900,
        )
    val oLine =
        PublicTransportLine(
            name = "O",
            wayDesignation = "O",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type900,
        )
    val line1 =
        PublicTransportLine(
            name = "1",
            wayDesignation = "1",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type900,
        )
    val line31 =
        PublicTransportLine(
            name = "31",
            wayDesignation = "31",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type900,
        )
    /**
     * The lines from line1A through line74A all use type704 with wienerLinienOperator.
     */
    val line1A =
        PublicTransportLine(
            name = "1A",
            wayDesignation = "1A",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type704,
        )
    val line2A =
        PublicTransportLine(
            name = "2A",
            wayDesignation = "2A",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type704,
        )
    val line3A =
        PublicTransportLine(
            name = "3A",
            wayDesignation = "3A",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type704,
        )
    val line5A =
        PublicTransportLine(
            name = "5A",
            wayDesignation = "5A",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type704,
        )
    val line5B =
        PublicTransportLine(
            name = "5B",
            wayDesignation = "5B",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type704,
        )
    val line37A =
        PublicTransportLine(
            name = "37A",
            wayDesignation = "37A",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type704,
        )
    val line74A =
        PublicTransportLine(
            name = "74A",
            wayDesignation = "74A",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type704,
        )
    /**
     * The three N lines form the only group that uses type705.
     */
    val lineN29 =
        PublicTransportLine(
            name = "N29",
            wayDesignation = "N29",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type705,
        )
    val lineN31 =
        PublicTransportLine(
            name = "N31",
            wayDesignation = "N31",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type705,
        )
    val lineN75 =
        PublicTransportLine(
            name = "N75",
            wayDesignation = "N75",
            operator = FakeOperators.wienerLinienOperator,
            type = FakePublicTransportLineTypes.type705,
        )
    /**
     * The REX lines use oebbOperator with type106, the same pairing as the R lines further down.
     */
    val lineRex1 =
        PublicTransportLine(
            name = "REX1",
            wayDesignation = "REX1",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    val lineRex2 =
        PublicTransportLine(
            name = "REX2",
            wayDesignation = "REX2",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    val lineRex3 =
        PublicTransportLine(
            name = "REX3",
            wayDesignation = "REX3",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    val lineRex7 =
        PublicTransportLine(
            name = "REX7",
            wayDesignation = "REX7",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    val lineRex9 =
        PublicTransportLine(
            name = "REX9",
            wayDesignation = "REX9",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    /**
     * The S lines use type109 with oebbOperator. No other line in this object uses that type.
     */
    val lineS1 =
        PublicTransportLine(
            name = "S1",
            wayDesignation = "S1",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type109,
        )
    val lineS2 =
        PublicTransportLine(
            name = "S2",
            wayDesignation = "S2",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type109,
        )
    val lineS3 =
        PublicTransportLine(
            name = "S3",
            wayDesignation = "S3",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type109,
        )
    val lineS4 =
        PublicTransportLine(
            name = "S4",
            wayDesignation = "S4",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type109,
        )
    val lineS7 =
        PublicTransportLine(
            name = "S7",
            wayDesignation = "S7",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type109,
        )
    /**
     * line217 is the only line that uses postbusAgOperator and type701.
     */
    val line217 =
        PublicTransportLine(
            name = "217",
            wayDesignation = "217",
            operator = FakeOperators.postbusAgOperator,
            type = FakePublicTransportLineTypes.type701,
        )
    /**
     * lineR and lineR1 through lineR3 repeat the REX lines' operator and type, so they can be told
     * apart from those lines only by name and wayDesignation.
     */
    val lineR =
        PublicTransportLine(
            name = "R",
            wayDesignation = "R",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    val lineR1 =
        PublicTransportLine(
            name = "R1",
            wayDesignation = "R1",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    val lineR2 =
        PublicTransportLine(
            name = "R2",
            wayDesignation = "R2",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    val lineR3 =
        PublicTransportLine(
            name = "R3",
            wayDesignation = "R3",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type106,
        )
    /**
     * lineRgj is the only line that uses regiojetOperator and type1700.
     */
    val lineRgj =
        PublicTransportLine(
            name = "RGJ",
            wayDesignation = "RGJ",
            operator = FakeOperators.regiojetOperator,
            type = FakePublicTransportLineTypes.type1700,
        )
    /**
     * lineRj uses type102 with oebbOperator, while lineRjx below uses type101.
     */
    val lineRj =
        PublicTransportLine(
            name = "RJ",
            wayDesignation = "RJ",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type102,
        )
    val lineRjx =
        PublicTransportLine(
            name = "RJX",
            wayDesignation = "RJX",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type101,
        )
    /**
     * lineCat shares type101 with lineRjx and lineOebb but has its own catOperator.
     */
    val lineCat =
        PublicTransportLine(
            name = "CAT",
            wayDesignation = "CAT",
            operator = FakeOperators.catOperator,
            type = FakePublicTransportLineTypes.type101,
        )
    /**
     * lineVal1 uses postbusOperator, which shares its id with postbusAgOperator, and type700.
     */
    val lineVal1 =
        PublicTransportLine(
            name = "VAL1",
            wayDesignation = "VAL1",
            operator = FakeOperators.postbusOperator,
            type = FakePublicTransportLineTypes.type700,
        )
    /**
     * lineWb is the only line that uses westbahnOperator and type100.
     */
    val lineWb =
        PublicTransportLine(
            name = "WB",
            wayDesignation = "WB",
            operator = FakeOperators.westbahnOperator,
            type = FakePublicTransportLineTypes.type100,
        )
    /**
     * lineOebb is the only line whose name differs from its wayDesignation. Its name equals
     * oebbOperator's id, while its wayDesignation matches that operator's name.
     */
    val lineOebb =
        PublicTransportLine(
            name = "at:oebb",
            wayDesignation = "OEBB",
            operator = FakeOperators.oebbOperator,
            type = FakePublicTransportLineTypes.type101,
        )
    /**
     * lineBadnerBahn is the only line that uses wlbOperator and type902.
     */
    val lineBadnerBahn =
        PublicTransportLine(
            name = "BadnerBahn",
            wayDesignation = "BadnerBahn",
            operator = FakeOperators.wlbOperator,
            type = FakePublicTransportLineTypes.type902,
        )

    /**
     * lineFiaker builds its Operator from the constructor defaults instead of using a
     * FakeOperators entry, and it is the only line with type1702.
     */
    val lineFiaker =
        PublicTransportLine(
            name = "Fiaker",
            wayDesignation = "Fiaker",
            operator = Operator(),
            type = FakePublicTransportLineTypes.type1702,
        )
}
