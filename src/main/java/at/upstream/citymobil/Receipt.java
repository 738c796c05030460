/*
 * A final, empty class whose instances carry no data and which cannot be extended.
 */
package at.upstream.citymobil;

public final class Receipt {
}
