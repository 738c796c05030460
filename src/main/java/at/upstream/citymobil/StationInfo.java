/*
 * A final class with an empty body and the implicit public constructor.
 */
package at.upstream.citymobil;

public final class StationInfo {
}
