/*
 * Mutable color values for a toggle's normal and selected states.
 */
package at.upstream.citymobil.common

class ToggleColors(var normal: Int, var selected: Int)
