/*
 * Declares a ByteBlock subtype that adds no members or behaviour.
 */
package app.text;

public class PrefixedStage extends ByteBlock {
}
