package app.text;

public abstract class Hasher
{
    /**
     * Hash.
     * @param input input data
     * @param offset offset
     * @param length length
     * @return hash
     */
    abstract public long hash(byte[] input, int offset, int length);

    /**
     *
     * @param output output data
     * @param offset offset
     * @param length length
     * @param hash hash
     */
    abstract public void store(long hash, byte[] output, int offset, int length);


} // Hasher
