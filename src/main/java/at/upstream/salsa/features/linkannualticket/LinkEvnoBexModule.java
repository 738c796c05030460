/*
 * An empty final class with no fields, methods or nested types.
 */
package at.upstream.salsa.features.linkannualticket;

public final class LinkEvnoBexModule {
}
