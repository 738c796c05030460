/*
 * An empty final type with no fields or methods, so instances carry no data.
 */
package at.upstream.citymobil;

public final class CouponCode {
}
