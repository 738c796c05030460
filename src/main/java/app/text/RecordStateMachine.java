/*
 * Walks a header laid out like a gzip member header: a 3-byte lead-in, a flags byte, six fixed
 * bytes, then optional fields chosen by flag bits 4, 8, 16 and 2 in that order. Each call to
 * onBlock handles one block and sets state to the next step and remaining to the bytes that step
 * needs. recordFlags carries the flags byte to every later state.
 */
package app.text;

public class RecordStateMachine extends BlockBuffer
{
    public int recordFlags;
    public int state;

    @Override
    public void onBlock(byte[] data, int offset, int length)
    {
        switch (this.state)
        {
            // The first block's contents are not examined; only the one-byte flags field is
            // requested next.
            case 100:
                this.state = 110;
                this.remaining = 1;
                return;
            case 110:
                // The byte is stored sign-extended, which does not affect tests of bits 2, 4, 8
                // and 16.
                this.recordFlags = data[offset];
                this.state = 120;
                this.remaining = 6;
                return;
            // The six fixed bytes are skipped, and the first flag set in the order 4, 8, 16, 2
            // picks the next field. Example: flags 0x0C lead to state 130, then 140, then the end.
            case 120:
                if ((this.recordFlags & 4) != 0)
                {
                    this.state = 130;
                    this.remaining = 2;
                    return;
                }
                if ((this.recordFlags & 8) != 0)
                {
                    this.state = 140;
                    this.remaining = 1;
                    return;
                }
                if ((this.recordFlags & 16) != 0)
                {
                    this.state = 150;
                    this.remaining = 1;
                    return;
                }
                if ((this.recordFlags & 2) != 0)
                {
                    this.state = 160;
                    this.remaining = 2;
                    return;
                }
                // No optional field is left, so remaining is set to 0.
                this.remaining = 0;
                return;
            // The flag-4 field's bytes are skipped; the choice then continues from flag 8 as in
            // state 120.
            case 131:
                this.remaining = 0;
                if ((this.recordFlags & 8) != 0)
                {
                    this.state = 140;
                    this.remaining = 1;
                    return;
                }
                if ((this.recordFlags & 16) != 0)
                {
                    this.state = 150;
                    this.remaining = 1;
                    return;
                }
                if ((this.recordFlags & 2) != 0)
                {
                    this.state = 160;
                    this.remaining = 2;
                    return;
                }
                this.remaining = 0;
                return;
            case 130:
                // 16-bit little-endian length of the following field
                int dataLen = (data[offset] & 255) + ((data[offset + 1] & 255) << 8);

                // Example: bytes 0x05 0x01 give 5 + 256 = 261 bytes to skip in state 131; a length
                // of 0 moves straight on to the next flagged field.
                if (dataLen > 0)
                {
                    this.state = 131;
                    this.remaining = dataLen;
                    return;
                }

                if ((this.recordFlags & 8) != 0)
                {
                    this.state = 140;
                    this.remaining = 1;
                    return;
                }
                if ((this.recordFlags & 16) != 0)
                {
                    this.state = 150;
                    this.remaining = 1;
                    return;
                }
                if ((this.recordFlags & 2) != 0)
                {
                    this.state = 160;
                    this.remaining = 2;
                    return;
                }
                this.remaining = 0;
                return;
            case 140:
                // Zero-terminated field: a nonzero byte leaves state and remaining as they are, so
                // the next delivered byte is handled here again until a zero ends the field.
                if ((data[offset] & 255) != 0)
                {
                    return;
                }
                if ((this.recordFlags & 16) != 0)
                {
                    this.state = 150;
                    this.remaining = 1;
                    return;
                }

                if ((this.recordFlags & 2) != 0)
                {
                    this.state = 160;
                    this.remaining = 2;
                    return;
                }
                this.remaining = 0;
                return;
            case 150:
                // Same terminator rule as state 140, here for the flag-16 field.
                if ((data[offset] & 255) != 0)
                {
                    return;
                }
                if ((this.recordFlags & 2) != 0)
                {
                    this.state = 160;
                    this.remaining = 2;
                    return;
                }
                this.remaining = 0;
                return;
            case 160:
                // The two flag-2 bytes are consumed without being checked.
                this.remaining = 0;
                return;
        }
    }

    public RecordStateMachine()
    {
        this.recordFlags = 0;
        // state is set to 100 both before and after initSize(3), so it starts at 100 whatever that
        // call does.
        this.state = 100;
        this.initSize(3);
        this.state = 100;
    }
}
