/*
 * Holds shared Operator instances, each with a fixed id and name, for FakeLines to reference. Each
 * instance is created once, when the object is first accessed.
 */
package at.upstream.citymobil.common.fakes

import at.upstream.route.api.model.Operator

/**
 * Fake some operators
 * Add your operator below if necessary
 */
object FakeOperators {
    val wienerLinienOperator = Operator(id = "at:wl", name = "Wiener Linien")
    val oebbOperator = Operator(id = "at:oebb", name = "OEBB")
    val postbusAgOperator = Operator(id = "12", name = "Oesterreichische Postbus AG")
    val wlbOperator = Operator(id = "at:wlb", name = "WLB")
    val westbahnOperator = Operator(id = "at:wb", name = "Westbahn")
    /**
     * postbusOperator has the same id "12" as postbusAgOperator; only the name differs.
     */
    val postbusOperator = Operator(id = "12", name = "Postbus")
    val regiojetOperator = Operator(id = "06", name = "Regiojet a.s")
    val catOperator = Operator(id = "at:cat", name = "CAT")
}
