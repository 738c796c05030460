/*
 * Declares a subclass of ObjectIdentifier that adds no members.
 */
package app.text;

public class BaseRecord extends ObjectIdentifier {}
