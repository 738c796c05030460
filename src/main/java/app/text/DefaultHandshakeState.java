/*
 * Adds no members, so it behaves exactly as its ObjectIdentifier parent.
 */
package app.text;

public class DefaultHandshakeState extends ObjectIdentifier { }
