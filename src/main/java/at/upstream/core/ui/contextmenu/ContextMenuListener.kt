/*
 * Marker type for context menu callbacks; it declares no methods.
 */
package at.upstream.core.ui.contextmenu

interface ContextMenuListener
