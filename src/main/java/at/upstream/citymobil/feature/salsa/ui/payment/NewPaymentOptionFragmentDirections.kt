/*
 * A directions holder that cannot be instantiated; only its empty companion object is reachable.
 */
package at.upstream.citymobil.feature.salsa.ui.payment

class NewPaymentOptionFragmentDirections private constructor() {
    companion object
}
