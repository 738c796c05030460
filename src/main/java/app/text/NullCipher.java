/*
 * Declares a CipherBase subclass that adds nothing of its own.
 */
package app.text;

public class NullCipher extends CipherBase {}
