/*
 * Abstract CipherBase subtype that declares no members of its own.
 */
package app.text;

public abstract class KeyedBlockCipher extends CipherBase
{
}
