package app.text;

/**
 * Codec with indefinite length whose tag is taken from its first byte.
 */
public class SpongeStateCopy extends BerCodec
{
    /**
     * Constructor.
     */
    public SpongeStateCopy()
    {
        definiteLength = false;
    }

    @Override
    public void resolveTag()
    {
        tag = firstByte;
    }
}
