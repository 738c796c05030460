/*
 * No fields, methods or constructors are declared, and final prevents subclassing.
 */
package at.upstream.citymobil;

public final class MapMarker {
}
