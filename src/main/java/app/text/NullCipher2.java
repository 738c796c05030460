/*
 * Declares a HeaderedCodec subclass that adds no fields or behaviour.
 */
package app.text;

public class NullCipher2 extends HeaderedCodec {}
