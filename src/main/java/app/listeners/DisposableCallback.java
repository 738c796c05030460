/*
 * Marker type that adds no members to ListenerHost.Callback.
 */
package app.listeners;

public interface DisposableCallback extends ListenerHost.Callback {
}
