/*
 * Declares an ObjectIdentifier subtype that adds no members of its own.
 */
package app.text;

public class ExtraCodec extends ObjectIdentifier {
}
