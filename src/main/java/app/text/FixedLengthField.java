/*
 * Field that writes its raw data bytes under tag 2, the BER INTEGER tag.
 */
package app.text;

public class FixedLengthField extends FrameData
{
    @Override
    public void encodeTo(BerElement output)
    {
        output.writeTaggedBytes(this.data, this.tag);
    }

    public FixedLengthField()
    {
        this.tag = 2;
    }
}
