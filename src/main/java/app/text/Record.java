/*
 * Parses and writes variable-form records whose first byte selects the layout, then masks header
 * bits and decrypts or encrypts an authenticated payload. parseRecord inspects the first byte (and
 * the next four) to pick a record subtype, reads its header and hands the payload to a readPayload
 * overload, which uses readNumber to unmask the header and rebuild the full number before
 * decryption. On the write side, writeRecord serializes the element list, emits a length and calls
 * encryptBody, which encrypts first and masks the header afterwards. The session's key states
 * (incoming, pending and the two epoch pairs) are read and swapped during parsing.
 */
package app.text;

import java.util.Vector;

public class Record {
    /**
     * Default has the high bit set, which selects the 4-bit header mask in readNumber and
     * encryptBody until a parse overwrites it.
     */
    public int flags = 128;
    public long number = 0;
    /**
     * Null until addElement or a decrypting read fills it; serializeElements requires it to be
     * non-null.
     */
    public Vector<Packet3> elements = null;
    /**
     * Stays -1 until a parse stores the count of bytes consumed from the record start.
     */
    public int length = -1;

    public int getLength() {
        return this.length;
    }

    public void initFrom(ChecksumReader data, TlsSession2 session) {
    }

    public long getNumber() {
        return this.number;
    }

    public static Record parseRecord(ChecksumReader in, TlsSession2 session) {
        int start = in.position;
        // High bit clear selects the short form: one flags byte, an 8-byte block, then a masked
        // number and ciphertext.
        if ((in.data[start] & 0x80) != 128) {
            BinaryBlock ds = new BinaryBlock();
            int start2 = in.position;
            ds.flags = in.readByte() & 0xff;
            ds.data = in.readBytes(8);
            try {
                session.flush();
            } catch (Exception ex) {
                throw new CodedException2(null, 0, ThreeDsUtils.decode("", 213, 28, 46) + CodedException2.messageOf(ex));
            }
            TlsSession state = session.incoming;
            // Captured after the 9 header bytes, so it still counts the masked number bytes that
            // ciphertextLength later subtracts.
            int length = in.remaining();
            try {
                ds.number = ds.readNumber(in, start2, state);
                // While an earlier key change is pending, numbers below sessionId are decrypted
                // with the previous keys until startTime passes, after which the previous state is
                // dropped.
                if (session.started) {
                    if (System.currentTimeMillis() >= session.startTime) {
                        if (!session.started) {
                            throw new CodedException2(null, 0, ThreeDsUtils.decode("", 227, 38, 119));
                        }
                        session.started = false;
                        session.startTime = 0L;
                        session.sessionId = -1L;
                        session.pendingState = null;
                        session.connection.notify(ThreeDsUtils.decode("", 265, 13, 60));
                    } else if (ds.number < session.sessionId) {
                        state = session.pendingState;
                    }
                } else if (((ds.flags & 4) >> 2) != session.protocolVersion) {
                    session.epochTwoOut = TlsSession.nextEpoch(session.epochTwoOut);
                    session.pendingState = session.incoming;
                    session.incoming = TlsSession.nextEpoch(session.pendingState);
                    session.updateEpoch(ds.number, (ds.flags & 4) >> 2);
                    state = session.incoming;
                }
                ds.readPayload(in, start2, length, state);
                ds.length = in.position - start2;
                return ds;
            } catch (Exception exc) {
                throw new CodedException2(exc, CodedException2.codeOrDefault(exc), CodedException2.describe(exc));
            }
        } else if ((int) in.decoder.readValue(in.data, start + 1, 4) == 0) {
            // A zero 4-byte value after the first byte marks a list of 32-bit values
            LongArrayValue arrayValue = new LongArrayValue();
            arrayValue.readFrom(in);
            // Every remaining 4-byte group becomes one value; up to 3 trailing bytes are left
            // unread.
            arrayValue.values = new long[in.remaining() / 4];
            int i = 0;
            while (true) {
                long[] jArr = arrayValue.values;
                if (i >= jArr.length) {
                    break;
                }
                jArr[i] = in.readUInt32() & 0xffffffffL;
                i++;
            }
            // Unlike the other branches this stores the absolute position, not a count measured
            // from the record start.
            arrayValue.length = in.position;
            return arrayValue;
        } else if (((in.data[start] & 240) >> 4) == 12) {
            DataBlock db = new DataBlock();
            int start3 = in.position;
            db.readFrom(in);
            // The length prefix is checked against the bytes left before reading, so a bad length
            // throws instead of over-reading.
            db.payload = in.readBytes(checkedLength(in, in.readVarNumber(null)));
            db.readPayload(in, start3, session.epochTwoIn);
            db.length = in.position - start3;
            return db;
        } else if (((in.data[start] & 240) >> 4) == 13) {
            Asn1Integer ai = new Asn1Integer();
            int start4 = in.position;
            ai.readFrom(in);
            ai.readPayload(in, start4, null);
            ai.length = in.position - start4;
            return ai;
        } else if (((in.data[start] & 240) >> 4) == 14) {
            HeaderedMessage mt = new HeaderedMessage();
            int start5 = in.position;
            mt.readFrom(in);
            try {
                // The first-epoch keys are derived once, lazily, from the client and server
                // secrets on first use and reused afterwards.
                if (session.epochOneOut == null) {
                    session.epochOneOut = TlsSession.derive(session.params.clientSecret, session.params.getEpoch());
                    session.epochOneIn = TlsSession.derive(session.params.serverSecret, session.params.getEpoch());
                }
            } catch (Exception e) {
                throw new CodedException2(null, 0, ThreeDsUtils.decode("", 135, 34, 85) + CodedException2.messageOf(e));
            }
            mt.readPayload(in, start5, session.epochOneIn);
            mt.length = in.position - start5;
            return mt;
        } else if (((in.data[start] & 240) >> 4) != 15) {
            return null;
        } else {
            KeyExchangeMessage km = new KeyExchangeMessage();
            int start6 = in.position;
            km.readFrom(in);
            // Everything except the final 16 bytes is the public value; those 16 bytes become the
            // trailer and header covers the bytes read so far.
            km.publicValue = in.readBytes(in.remaining() - 16);
            int rend = in.position;
            km.header = ByteUtil.slice(in.data, start6, rend - start6);
            km.trailer = in.readRemainingBytes();
            km.length = in.position - start6;
            return km;
        }
    }

    public void addElement(Packet3 element) {
        if (this.elements == null) {
            this.elements = new Vector<>();
        }
        this.elements.add(element);
    }

    // Unmasks the flags and the truncated number, then expands it relative to the expected number
    public final long readNumber(ChecksumReader in, int rstart, TlsSession state) {
        // Expects the cursor at the first masked number byte; the 16-byte keystream sample starts
        // 4 bytes past it, whatever the number's width.
        int nos = in.position;
        byte[] address = in.data;
        int keystreamOffset = nos + 4;
        byte[] keybytes = state.keystream(ByteUtil.slice(address, keystreamOffset, 16));
        int i = this.flags;
        int i2 = 31;
        // With the high bit set only the low 4 bits of the flags are masked, otherwise the low 5
        // bits.
        if ((i & 128) == 128) {
            i2 = 15;
        }
        int snlen = i ^ (keybytes[0] & i2);
        this.flags = snlen;
        in.data[rstart] = (byte) (snlen & 255);
        // The unmasked low two bits give the number width minus one, so 0..3 means 1..4 bytes.
        int nbytes = snlen & 3;
        int p = in.position;
        // Only the width's worth of bytes is unmasked in place, so the buffer then holds the
        // plaintext header for use as associated data.
        for (int k = 0; k <= nbytes; k++) {
            byte[] bArr = in.data;
            int i3 = p + k;
            bArr[i3] = (byte) (((keybytes[k + 1] ^ bArr[i3]) & 255) & 255);
        }
        long readValue = 0;
        if (nbytes == 0) {
            readValue = in.readByte() & 0xff;
        } else if (nbytes == 1) {
            readValue = in.readShort() & 0xffff;
        } else if (nbytes == 2) {
            readValue = in.readUInt24();
        } else if (nbytes == 3) {
            readValue = in.readUInt32();
        }
        // Picks the value closest to the expected next number. Example: width 2 gives bits 16 and
        // bump 0x8000; with sequenceNumber 0x1FFFF, expect is 0x20000, a read 0xFFFF gives
        // 0x2FFFF, which exceeds 0x28000, so 0x10000 is subtracted to give 0x1FFFF.
        int bits = (nbytes + 1) * 8;
        long bump = (1L << bits) / 2;
        long expect = state.sequenceNumber + 1;
        long diff = readValue | (expect & (~((1L << bits) - 1)));
        if (diff <= expect - bump && diff < 0x4000000000000000L - (1L << bits)) {
            diff += 1L << bits;
        } else if (diff > expect + bump) {
            diff -= 1L << bits;
        }
        return diff;
    }

    public final void encryptBody(ChecksumReader out, int rstart, byte[] plaintext, TlsSession state) {
        int start = out.position;
        long diff = this.number;
        long old = state.sequenceNumber;
        // A negative sequenceNumber means nothing has been acknowledged yet, so the distance is
        // number + 1.
        if (old >= 0) {
            diff -= old;
        } else {
            diff++;
        }
        // Counts the bits in the distance. Example: number 300 and sequenceNumber 100 give a
        // distance of 200, which ends with bits 8 and a 1-byte number.
        int bits = 1;
        while (diff > 1) {
            diff >>= 1;
            bits++;
        }
        int snlen = (bits + 7) / 8;
        if (snlen == 1) {
            out.writeByte((byte) (this.number & 255));
        } else if (snlen == 2) {
            out.writeUInt16((int) (65535 & this.number));
        } else if (snlen == 3) {
            out.writeUInt24((int) (this.number & 16777215));
        } else if (snlen == 4) {
            out.writeUIntN(this.number, 4);
        }
        // Width minus one is stored in the low two bits before the header is copied as associated
        // data, so decryption sees the same bytes.
        out.data[rstart] = (byte) (((byte) (snlen - 1)) | this.flags);
        byte[] ad = ByteUtil.slice(out.data, rstart, out.position - rstart);
        byte[] nonce = xorNonce(state.iv, this.number);
        state.params.init(nonce, ad, null);
        out.writeRaw(state.params.finish(plaintext));
        // Masking happens only after encryption because the keystream sample, 4 bytes past the
        // number start, lies inside the ciphertext just written.
        byte[] keybytes = out.data;
        byte xorTitb = keybytes[rstart];
        int nbytes = xorTitb & 3;
        int keystreamOffset = start + 4;
        byte[] keybytes2 = state.keystream(ByteUtil.slice(keybytes, keystreamOffset, 16));
        int i = this.flags;
        int i2 = 31;
        if ((i & 128) == 128) {
            i2 = 15;
        }
        int i3 = (keybytes2[0] & 255) & i2;
        out.data[rstart] = (byte) ((i3 ^ xorTitb) & 255);
        int p = start;
        for (int k = 0; k <= nbytes; k++) {
            byte[] bArr = out.data;
            int i4 = p + k;
            byte b2 = bArr[i4];
            int nbytes2 = k + 1;
            bArr[i4] = (byte) (((keybytes2[nbytes2] ^ b2) & 255) & 0xff);
        }
    }

    public void writeRecord(ChecksumReader out, int rstart, TlsSession state) {
        byte[] payload = serializeElements();
        // The length counts the number bytes, the serialized payload and the 16-byte tag.
        out.writeVarLong((payload.length + byteWidth(state) + 16));
        try {
            encryptBody(out, rstart, payload, state);
        } catch (Exception e) {
            throw new CodedException2(e, CodedException2.codeOrDefault(e), CodedException2.describe(e));
        }
    }

    public void appendTo(StringBuilder sb) {
        Vector<Packet3> vector = this.elements;
        if (vector != null && vector.size() > 0) {
            for (int i = 0; i < this.elements.size(); i++) {
                sb.append(" " + this.elements.get(i).toString());
            }
        }
    }

    /**
     * Like the four-argument readPayload, but also unmasks and rebuilds the number first.
     */
    public final void decryptInto(ChecksumReader in, int rstart, int rlen, TlsSession state) {
        this.number = readNumber(in, rstart, state);
        int nbytes = (this.flags & 3) + 1;
        int nlen = in.position - rstart;
        byte[] ad = ByteUtil.slice(in.data, rstart, nlen);
        byte[] nonce = xorNonce(state.iv, this.number);
        byte[] ciphertext = in.readBytes(ciphertextLength(in, rlen, nbytes));
        byte[] tag = in.readBytes(16);
        state.params.init(nonce, ad, tag);
        byte[] plaintext = state.params.process(ciphertext);
        // Replaces any existing elements with those parsed from the decrypted bytes.
        this.elements = Packet3.parse(plaintext);
    }

    public final byte[] xorNonce(byte[] iv, long number) {
        int ivlen = iv.length;
        byte[] nonce = new byte[ivlen];
        // The number fills the last 8 bytes of a zeroed array of IV length, and the whole array is
        // then XORed with the IV; the IV must be at least 8 bytes.
        ByteUtil.writeLong(number, nonce, ivlen - 8, 8);
        for (int i = 0; i < nonce.length; i++) {
            int i2 = i;
            nonce[i2] = (byte) (nonce[i2] ^ iv[i]);
        }
        return nonce;
    }

    public final byte[] serializeElements() {
        ChecksumReader out = new ChecksumReader();
        for (int i = 0; i < this.elements.size(); i++) {
            this.elements.get(i).writeTo(out);
        }
        return out.toByteArray();
    }

    /**
     * Assumes number and flags were already set by readNumber; the cursor is just past the number
     * bytes, so the header so far serves as associated data.
     */
    public void readPayload(ChecksumReader in, int rstart, int rlen, TlsSession state) {
        int nbytes = (this.flags & 3) + 1;
        int nlen = in.position - rstart;
        byte[] ad = ByteUtil.slice(in.data, rstart, nlen);
        byte[] nonce = xorNonce(state.iv, this.number);
        byte[] ciphertext = in.readBytes(ciphertextLength(in, rlen, nbytes));
        byte[] tag = in.readBytes(16);
        state.params.init(nonce, ad, tag);
        this.elements = Packet3.parse(state.params.process(ciphertext));
    }

    public void readPayload(ChecksumReader in, int rstart, TlsSession state) {
        // Reads its own length prefix and bounds it by the bytes left before decrypting.
        long rlen = in.readVarNumber(null);
        try {
            decryptInto(in, rstart, checkedLength(in, rlen), state);
        } catch (Exception e) {
            throw new CodedException2(null, 0, ThreeDsUtils.decode("", 0, 25, 56) + CodedException2.messageOf(e));
        }
    }

    private static int checkedLength(ChecksumReader in, long len) {
        if (len < 0 || len > in.remaining()) {
            throw new CodedException2(null, 0, "Record length out of range");
        }
        return (int) len;
    }

    private static int ciphertextLength(ChecksumReader in, int rlen, int nbytes) {
        // Removes the number bytes and the 16-byte tag from the record length and requires the
        // ciphertext plus tag to fit in what is left.
        long clen = (long) rlen - nbytes - 16;
        if (clen < 0 || clen + 16 > in.remaining()) {
            throw new CodedException2(null, 0, "Record length out of range");
        }
        return (int) clen;
    }

    public boolean hasCritical() {
        // Returns false when elements is null or empty.
        for (int i = 0; this.elements != null && i < this.elements.size(); i++) {
            Packet3 el = this.elements.get(i);
            if (el.isStructured()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasOtherElements() {
        for (int i = 0; this.elements != null && i < this.elements.size(); i++) {
            Packet3 el = this.elements.get(i);
            // True as soon as any element is neither a RangeList nor a CodeLabel, so a record
            // holding only those two kinds yields false.
            if (!(el instanceof RangeList) && !(el instanceof CodeLabel)) {
                return true;
            }
        }
        return false;
    }

    public final int byteWidth(TlsSession state) {
        // The distance from the last sequence number (or from -1 before any) sets the width; past
        // 32 bits it returns -1.
        long j = this.number - (state.sequenceNumber >= 0 ? state.sequenceNumber : -1);
        if (j <= 255) {
            return 1;
        }
        if (j <= 65535) {
            return 2;
        }
        if (j <= 16777215) {
            return 3;
        }
        if (j <= 4294967295L) {
            return 4;
        }
        return -1;
    }

    public int getType() {
        return -1;
    }
}
