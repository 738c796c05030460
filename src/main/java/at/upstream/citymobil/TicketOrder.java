/*
 * An empty final class that can be created through its default constructor and holds no fields.
 */
package at.upstream.citymobil;

public final class TicketOrder {
}
