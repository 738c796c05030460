/*
 * Declares a class with no fields, methods or explicit superclass.
 */
package app.text;

public class EmptyMarker {}
