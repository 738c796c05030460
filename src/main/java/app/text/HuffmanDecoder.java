/*
 * Reads the header of a dynamic Huffman block as used by DEFLATE: counts of literal/length and
 * distance codes, the code-length code lengths, and then the run-length coded lengths of both
 * tables. advance is driven by phase and decodeSymbols by state, so either can stop when bits run
 * out and continue from the same point on a later call. On success, output holds the
 * literal/length code lengths and distances holds the distance code lengths.
 */
package app.text;

public class HuffmanDecoder
{
    public HuffmanTable codeLengthTree;

    /**
     * Static, so every constructor call replaces the single array shared by all instances.
     */
    public static int codeLengthOrder[] = new int[19];
    public int phase;
    public int hlit;
    public int hdist;
    public int hclen;
    public byte lengths[];
    public byte clLengths[];
    public int pos;
    public int symbol;
    /**
     * 6 means a new symbol must be read; 7 means a symbol is decoded and its extra bits are still
     * to read.
     */
    public int state;
    public byte output[];
    public byte distances[];

    public int[] buildOrder()
    {
     
        return new int[]{
        };
    }

    public boolean decodeSymbols(BitReader bitreader, byte data[], HuffmanTable huffmantable)
    {
        // Fills data up to its length, using and advancing the shared pos field.
        while(pos < data.length) 
        {
            if(state == 6)
            {
                symbol = huffmantable.decodeSymbol(bitreader);
                if(symbol == -1)
                    return false;
                // If the extra bits below are not yet available, state stays 7 and the next call
                // reuses symbol instead of decoding it again.
                state = 7;
            }
            switch(symbol)
            {
            case 16: // '\020'
                // Symbol 16 repeats the previous length 3 to 6 times; two extra bits of 2 give 5
                // copies.
                int j = data[pos - 1];
                int l = bitreader.tryReadBits(2) + 3;
                // A read of -1, meaning too few bits, shows up here as -1 + 3.
                if(l == 2)
                    return false;
                state = 6;
                for(int k1 = 0; k1 < l; k1++)
                    data[pos++] = (byte)j;

                break;

            case 17: // '\021'
                // Symbol 17 writes 3 to 10 zero lengths; extra bits of 5 give 8 zeros.
                int k = bitreader.tryReadBits(3) + 3;
                if(k == 2)
                    return false;
                state = 6;
                for(int i1 = 0; i1 < k; i1++)
                    data[pos++] = 0;

                break;

            case 18: // '\022'
                // Symbol 18 writes 11 to 138 zero lengths; extra bits of 0 give 11 zeros.
                int i = bitreader.tryReadBits(7) + 11;
                if(i == 10)
                    return false;
                state = 6;
                for(int l1 = 0; l1 < i; l1++)
                    data[pos++] = 0;

                break;

            default:
                // Symbols 0 to 15 are stored as the code length itself.
                data[pos++] = (byte)symbol;
                state = 6;
                break;
            }
        }
        return true;
    }

    // Resumable: returns false when input runs out and continues from the saved phase on the next call.
    public boolean advance(BitReader bitreader)
    {
        try
        {
            // Each case falls through to the next on success, and phase is updated first so an
            // early return resumes at the right step.
            switch(phase)
            {
            case 0:
                int i = bitreader.readBits(5);
                if(i == -1)
                    return false;
                // For example, 5 bits of 0 give 257 codes, and with hdist 1 the lengths array
                // holds 258 entries.
                hlit = i + 257;
                phase = 1;

            case 1:
                int j = bitreader.readBits(5);
                if(j == -1)
                    return false;
                hdist = j + 1;
                phase = 2;
                lengths = new byte[hlit + hdist];

            case 2:
                int k = bitreader.readBits(4);
                if(k == -1)
                    return false;
                hclen = k + 4;
                clLengths = new byte[19];
                pos = 0;
                phase = 3;

            case 3:
                // pos rises only after a successful read, so a resumed call reads the same slot
                // again.
                for(; pos < hclen; pos++)
                {
                    int l = bitreader.tryReadBits(3);
                    if(l == -1)
                        return false;
                    clLengths[codeLengthOrder[pos]] = (byte)l;
                }

                codeLengthTree = new HuffmanTable(clLengths);
                pos = 0;
                phase = 4;
                state = 6;

            case 4:
                if(!decodeSymbols(bitreader, lengths, codeLengthTree))
                    return false;
                // Splits lengths: the first hlit entries go to output and the remaining hdist
                // entries to distances.
                output = new byte[hlit];
                distances = new byte[hdist];
                System.arraycopy(lengths, 0, output, 0, hlit);
                System.arraycopy(lengths, output.length, distances, 0, distances.length);
                return true;
            }
        }
        catch(Exception exception)
        {
            // Failures other than ChannelException, such as bad indexes, become a ChannelException
            // with code 101.
            if(exception instanceof ChannelException)
                throw (ChannelException)exception;
            else
                throw new ChannelException(null, 101,
                    StringDecoder2.decodeString("", 0, 20, 105));
        }
        return true;
    }

    public HuffmanDecoder()
    {
        codeLengthOrder = buildOrder();
        phase = 0;
    }


}
