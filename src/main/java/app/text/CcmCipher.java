/*
 * Encrypts or decrypts a buffer in place in CCM style: a CBC-MAC over optional associated data and
 * the plaintext, plus AES counter-mode encryption seeded from a nonce-based counter block. process
 * checks the nonce and tag sizes, then builds the counter cipher and a MAC instance. When writing,
 * it takes the MAC first, encrypts it into params.tag, then encrypts the data. When reading, it
 * decrypts the tag and data first, then recomputes the MAC and compares it. computeMac builds the
 * first MAC block from flags, nonce and length, then feeds associated data and payload into the
 * shared MAC.
 */
package app.text;

public class CcmCipher extends SpongeCipherFactory {
   public static void process(SpongeCipherFactory.CipherParams params, byte[] buffer, int off, int amount, boolean forWriting) {
      try {
         if (params.iv == null || params.iv.length < 7 || params.iv.length > 13) {
            throw new CodecException(StringDecoder2.decodeSegment("", 0, 14,  120));
         }
         if (params.tag == null || params.tag.length != params.tagLength) {
            throw new CodecException(StringDecoder2.decodeSegment("", 14, 23,  14));
         }

         // octets is the length-field width left after the nonce in a 16-byte block; a 12-byte
         // nonce leaves 3, so amount must stay below 1 << 24 = 16777216. From 4 octets up no int
         // amount can exceed the field, and 1 << 32 would wrap in Java, so the check stops there.
         int octets = 15 - params.iv.length;
         if (octets < 4 && amount >= 1 << (octets * 8)) {
            throw new CodecException(StringDecoder2.decodeSegment("", 37, 22,  46));
         }

         byte[] ctrv = new byte[16];
         // Flags byte holds octets - 1, followed by the nonce; the remaining counter bytes start
         // at zero.
         ctrv[0] = (byte)(octets - 1 & 7);
         System.arraycopy(params.iv, 0, ctrv, 1, params.iv.length);

         BlockCipher2 cipher = new AesEngine2();
         cipher.setIv(params.key);
         cipher.init(ctrv);
         cipher.ivSize = 6;
         cipher.rounds = 1;

         AesEngine2 engine;
         BufferedCipher mac = new BufferedCipher(engine = new AesEngine2(), params.key, new byte[16], engine.getKeySize() / 2, 3);
         mac.reset();

         int size = cipher.keySize / 8;
         int end;

         if (forWriting) {
            AlgorithmSpec forEncrypt = cipher.createEncryptor();
            // The MAC covers the plaintext, so it must be taken before the buffer is overwritten
            // below.
            byte[] macb = computeMac(params, mac, buffer, off, amount);

            try {
               // The tag passes through the encryptor before any data, so the decrypt path must
               // also handle it first to stay in step.
               forEncrypt.transform(macb, 0, macb.length, macb, 0);
            }
            catch (Exception ex) {
               throw new CodecException(ex.toString());
            }

            System.arraycopy(macb, 0, params.tag, 0, params.tagLength);
            // Whole chunks are transformed in place, leaving a tail of 1 to size bytes: with
            // amount 40 and size 16 the loop stops at off + 32 with 8 left, and with amount 32 it
            // stops at off + 16 with 16 left.
            for (end = off; end < off + amount - size; end += size) {
               try {
                  forEncrypt.transform(buffer, end, macb.length, buffer, end);
               }
               catch (Exception ex) {
                  throw new CodecException(ex.toString());
               }
            }

            int stlen = off + amount - end;
            byte[] base;

            // The tail is zero-padded to a full chunk for doFinal, but only stlen bytes are copied
            // back; an empty amount sends an empty array.
            if (stlen > 0) {
               base = new byte[size];
               System.arraycopy(buffer, end, base, 0, stlen);
            }
            else {
               base = new byte[0];
            }

            try {
               base = forEncrypt.doFinal(base, 0, base.length);
            }
            catch (Exception ex) {
               throw new CodecException(ex.toString());
            }
            System.arraycopy(base, 0, buffer, end, stlen);
         }
         else {
            AlgorithmSpec forDecrypt = cipher.createDecryptor();
            byte[] mace = new byte[size];

            try {
               System.arraycopy(params.tag, 0, mace, 0, params.tagLength);
               forDecrypt.transform(mace, 0, mace.length, mace, 0);

               // transform reports how many bytes it processed, and the unprocessed tail goes
               // through doFinal.
               end = forDecrypt.transform(buffer, off, amount, buffer, off) + off;
               int stlen = amount - end + off;
               byte[] base = new byte[size];
               System.arraycopy(buffer, end, base, 0, stlen);

               base = forDecrypt.doFinal(base, 0, base.length);
               System.arraycopy(base, 0, buffer, end, stlen);
            }
            catch (Exception ex) {
               throw new CodecException(ex.toString());
            }

            // The MAC is recomputed over the recovered plaintext and compared on the first
            // tagLength bytes; the buffer already holds the decrypted data even when this check
            // fails.
            byte[] macb = computeMac(params, mac, buffer, off, amount);
            boolean flag = true;
            for (int i = 0; i < params.tagLength; i++) {
               if (macb[i] != mace[i]) {
                  flag = false;
               }
            }

            if (!flag) {
               throw new CodecException(StringDecoder2.decodeSegment("", 59, 31,  65));
            }
         }
      }
      catch (Throwable t) {
         // Rethrows any throwable unchanged, so callers see the CodecException itself rather than
         // a wrapper.
         throw sneakyThrow(t);
      }
   }

   public static byte[] computeMac(CipherParams params, BufferedCipher mac, byte[] buffer, int off, int length) throws CodecException {
      byte[] n = new byte[16];
      boolean hasAssoc = (params.salt != null) && (params.salt.length > 0);
      if (hasAssoc) {
         n[0] |= 0x40;
      }
      // A 16-byte tag gives (16 - 2) / 2 = 7, shifted to 0x38; with associated data and a 12-byte
      // nonce the flags become 0x40 | 0x38 | 2 = 0x7A.
      n[0] |= ((params.tagLength - 2) / 2 & 7) << 3;
      n[0] |= 14 - params.iv.length & 7;

      System.arraycopy(params.iv, 0, n, 1, params.iv.length);

      // Length is written big-endian from byte 15 backward until it runs out: 300 = 0x012C puts
      // 0x2C in n[15] and 0x01 in n[14].
      int l = length;
      int p = 1;
      while (l > 0) {
         n[16 - p] = (byte)(l & 0xFF);
         l >>>= 8;
         p++;
      }

      mac.update(n, 0, n.length);

      if (hasAssoc) {
         int a = 0;
         // Associated-data lengths below 0xFF00 take two bytes; larger ones take the 0xFF 0xFE
         // marker plus four bytes.
         if (params.salt.length < 0xFF00) {
            mac.writeByte((byte)(params.salt.length >> 8));
            mac.writeByte((byte)(params.salt.length));
            a = 2;
         }
         else {
            mac.writeByte((byte)0xFF);
            mac.writeByte((byte)0xFE);
            mac.writeByte((byte)(params.salt.length >> 24));
            mac.writeByte((byte)(params.salt.length >> 16));
            mac.writeByte((byte)(params.salt.length >> 8));
            mac.writeByte((byte)(params.salt.length));
            a = 6;
         }
         mac.update(params.salt, 0, params.salt.length);

         // Pads the header and associated data to a 16-byte boundary: 20 bytes plus a 2-byte
         // length gives 22 % 16 = 6, so 10 zeros follow.
         int pl = (a + params.salt.length) % 16;
         if (pl != 0) {
            for (int i = pl; i != 16; i++) {
               mac.writeByte((byte)(0));
            }
         }
      }

      mac.update(buffer, off, length);
      mac.output = mac.computeHash();
      byte[] macb = new byte[length];
      System.arraycopy(buffer, off, macb, 0, macb.length);
      return mac.output;
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
