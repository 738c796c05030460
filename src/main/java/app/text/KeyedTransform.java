/*
 * A block transform whose key can also be set and read back.
 */
package app.text;

public interface KeyedTransform extends BlockTransform
{
    public void setKey(byte[] k);

    public byte[] getKey();
}
