/*
 * Marker listener interface that adds no methods to EventListener.
 */
package app.text;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
}
