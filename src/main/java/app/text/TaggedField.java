/*
 * A separate type that inherits IntField behaviour unchanged.
 */
package app.text;

public class TaggedField extends IntField {
}
