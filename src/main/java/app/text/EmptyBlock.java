/*
 * Declares a ByteBlock subclass that adds no fields or behaviour.
 */
package app.text;

public class EmptyBlock extends ByteBlock {}
