package app.text;

public class ParamSet extends BaseRecord2
{
    public int state;
    public TextBuffer2 slotA;
    public TextBuffer2 slotB;
    public TextBuffer2 slotC;
    public TextBuffer2 slotD;
    public TextBuffer2 slotE;
    public TextBuffer2 slotF;
    public TextBuffer2 slotG;
    public TextBuffer2 slotH;
    public TextBuffer2 slotI;
    public TextBuffer2 slotJ;

    //////////////////////////////
    public ParamSet()
    {
        slotA = new TextBuffer2();
        slotB = new TextBuffer2();
        slotC = new TextBuffer2();
        slotD = new TextBuffer2();
        slotE = new TextBuffer2();
        slotF = new TextBuffer2();
        slotG = new TextBuffer2();
        slotH = new TextBuffer2();
        slotI = new TextBuffer2();
        slotJ = new TextBuffer2();
        clearAll();
        // state is zeroed only here; clearAll leaves it alone.
        state = 0;

    } // constructor

    //////////////////////////
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    //////////////////////////////
    public boolean isEmpty()
    {
        boolean empty = true;
        // Empty only when all eight slots A to H have zero-length content; a single non-empty slot
        // makes this false.
        if (! (slotB.content.length() > 0
                || slotA.content.length() > 0
                || slotC.content.length() > 0
                || slotD.content.length() > 0
                || slotE.content.length() > 0
                || slotF.content.length() > 0
                || slotG.content.length() > 0
                || slotH.content.length() > 0) )
        {
            empty = true;
        }
        else
        {
            empty = false;
        }

        return empty;
    }

    ///////////////////////////////////////
    public void drainTo(BufferSet2 block)
    {
        // Each slot is copied as bytes only when it has content, so an empty slot leaves the
        // matching buffer in block unchanged; copying goes A, B, H, then C to G.
        if (slotA.content.length() > 0)
        {
            block.bufferA = slotA.toBytes();
        }

        if (slotB.content.length() > 0)
        {
            block.bufferB = slotB.toBytes();
        }

        if (slotH.content.length() > 0)
        {
            block.bufferH = slotH.toBytes();
        }

        if (slotC.content.length() > 0)
        {
            block.bufferC = slotC.toBytes();
        }

        if (slotD.content.length() > 0)
        {
            block.bufferD = slotD.toBytes();
        }

        if (slotE.content.length() > 0)
        {
            block.bufferE = slotE.toBytes();
        }

        if (slotF.content.length() > 0)
        {
            block.bufferF = slotF.toBytes();
        }

        if (slotG.content.length() > 0)
        {
            block.bufferG = slotG.toBytes();
        }
        // Called on block only after all the slot copies are made.
        ByteUtils.clearBlock(block);
    }

    ///////////////////////////////////
    public void clearAll()
    {
        slotA.reset();
        slotB.reset();
        slotC.reset();
        slotD.reset();
        slotE.reset();
        slotF.reset();
        slotG.reset();
        slotH.reset();
        slotI.reset();
        slotJ.reset();
    }
}
