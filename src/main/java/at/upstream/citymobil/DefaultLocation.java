/*
 * Default coordinates are held as boxed Doubles, along with a false flag; FLAG_ENABLED, unboxed
 * from that flag, is not a compile-time constant.
 */
package at.upstream.citymobil;

public final class DefaultLocation {

    public static final Double DEFAULT_LATITUDE = 48.208565;
    public static final Double DEFAULT_LONGITUDE = 16.373130;

    public static final Boolean DEFAULT_FLAG_OBJECT = false;
    public static final boolean FLAG_ENABLED = DEFAULT_FLAG_OBJECT;

}
