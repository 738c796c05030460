/*
 * Holds nothing; it is a final class whose only constructor is the implicit default.
 */
package at.upstream.citymobil;

public final class PaymentStatus {
}
