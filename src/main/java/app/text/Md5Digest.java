/*
 * Computes an MD5 digest incrementally. update counts the bytes, fills a 64-byte buffer and feeds
 * each full block to processBlock, which folds it into four state words. computeHash pads the
 * message, appends the 64-bit bit count through update, then serializes the state little-endian
 * with wordsToBytes. State, count and buffer persist across calls and computeHash does not clear
 * them, so reset must run before starting a new message. Both update and computeHash throw a coded
 * exception when RuntimeConfig.IS_BUFFERED is false.
 */
package app.text;

public class Md5Digest extends HashAlgorithm {
  /**
   * Chaining words, loaded by reset and advanced by processBlock after each 64-byte block.
   */
  public int[] state = new int[4];

  // bit count as low and high 32-bit words
  public int[] count = new int[2];

  /**
   * Bytes of the current partial block; how many are valid follows from count[0].
   */
  public byte[] buffer = new byte[64];

  public Md5Digest() {
    super.blockBits = 128;
    // Loads the initial words so a new instance can hash straight away.
    this.reset();
  }

  @Override
  public void update(byte[] input, int inputOffset, int inputLength) {
    if (!RuntimeConfig.IS_BUFFERED) {
      // The check runs before count or buffer change, so a refused call leaves the state intact.
      throw new CodedException2(null, 702, ThreeDsUtils.decode("", 0, 18, 7));
    }
    // Buffer fill is the byte total mod 64, e.g. after 70 bytes count[0] is 560, 560>>>3 is 70 and
    // 70&63 is 6.
    int number_of_bytes_in_buffer = this.count[0] >>> 3 & 63;
    int radix = inputLength << 3;
    this.count[0] += radix;
    // An unsigned result smaller than the amount added means the low word wrapped, so one is
    // carried into the high word.
    if (((long)this.count[0] & 4294967295L) < (long)radix) {
      this.count[1]++;
    }
    // Length bits lost when the shift by 3 overflowed go straight into the high word.
    this.count[1] += inputLength >>> 29;
    int part_len = 64 - number_of_bytes_in_buffer;
    int int_input = 0;
    // Only input that completes the buffered block triggers compression. With 6 bytes buffered and
    // 200 new, part_len is 58, and the first block is buffer plus input 0..57.
    if (inputLength >= part_len) {
      System.arraycopy(input, inputOffset, this.buffer, number_of_bytes_in_buffer, part_len);
      this.processBlock(this.buffer);

      byte[] array_bsah;
      // Later full blocks are compressed straight from input; part_len ends as the first
      // unprocessed offset. In the example, blocks start at 58 and 122, part_len ends at 186, and
      // 14 bytes remain.
      for (array_bsah = new byte[64]; part_len + 63 < inputLength; part_len += 64) {
        System.arraycopy(input, inputOffset + part_len, array_bsah, 0, 64);
        this.processBlock(array_bsah);
      }

      number_of_bytes_in_buffer = 0;
      int_input = part_len;
    }

    // Keeps the tail for the next call. If no block was completed, the whole input is appended
    // after the bytes already buffered.
    System.arraycopy(input, inputOffset + int_input, this.buffer, number_of_bytes_in_buffer, inputLength - int_input);
  }

  @Override
  public void reset() {
    // Standard MD5 initial chaining values.
    this.state[0] = 1732584193;
    this.state[1] = -271733879;
    this.state[2] = -1732584194;
    this.state[3] = 271733878;
    this.count[0] = 0;
    this.count[1] = 0;

    for (int i = 0; i < this.buffer.length; i++) {
      this.buffer[i] = 0;
    }

  }

  @Override
  public byte[] computeHash() {
    if (!RuntimeConfig.IS_BUFFERED) {
      throw new CodedException2(null, 702, ThreeDsUtils.decode("", 18, 18, 1));
    }
    // The count is captured before padding because the update calls below advance it.
    byte[] array_01 = this.wordsToBytes(this.count);
    int all_bits = this.count[0] >>> 3 & 63;
    // pad so that the length lands at 56 mod 64
    int total = all_bits < 56 ? 56 - all_bits : 120 - all_bits;
    byte[] array_02 = new byte[total];
    // Padding is one set bit followed by zero bits, as MD5 requires.
    array_02[0] = -128;

    for (int i = 1; i < total; i++) {
      array_02[i] = 0;
    }

    this.update(array_02, 0, total);
    // The 8 count bytes complete the last block exactly, so update flushes it through
    // processBlock.
    this.update(array_01, 0, array_01.length);
    this.lastDigest = this.wordsToBytes(this.state);
    return this.lastDigest;
  }

  @Override
  public Object clone() {
    // A fresh instance gets the same state, count and buffer copied element by element, so it
    // continues the message without sharing arrays.
    Md5Digest clone = new Md5Digest();

    for (int i = 0; i < this.state.length; i++) {
      clone.state[i] = this.state[i];
    }

    for (int index = 0; index < this.count.length; index++) {
      clone.count[index] = this.count[index];
    }

    for (int k = 0; k < this.buffer.length; k++) {
      clone.buffer[k] = this.buffer[k];
    }

    return clone;
  }

  // MD5 compression of one 64-byte block into the state
  public final void processBlock(byte[] array_name) {
    // Work on copies so the block's result can be added onto the old state at the end.
    int aa = this.state[0];
    int bb = this.state[1];
    int cc = this.state[2];
    int dd = this.state[3];
    byte[] array_01 = array_name;
    // Only the first 16 words are read, so the block must hold at least 64 bytes.
    int array_02 = array_name.length / 4;
    int [] k = new int[array_02];
    int i = 0;

    // little-endian words
    for (int j = 0; j < array_02; j++) {
      // Masks remove sign extension; byte -1 yields 0xFF in its position, not all ones.
      k[j] = array_01[i] & 255 | array_01[i + 1] << 8 & '\uff00' | array_01[i + 2] << 16 & 16711680 | array_01[i + 3] << 24 & -16777216;
      i += 4;
    }

    // Round 1 uses (b&c)|(~b&d), words 0 to 15 in order and left rotations of 7, 12, 17 and 22.
    // Each step adds a word and a constant, rotates, then adds the next variable. int overflow
    // wraps mod 2^32 as MD5 needs.
    aa += (bb & cc | ~bb & dd) + k[0] - 680876936;
    aa = bb + (aa << 7 | aa >>> 25);
    dd += (aa & bb | ~aa & cc) + k[1] - 389564586;
    dd = aa + (dd >>> 20 | dd << 12);
    cc += (dd & aa | ~dd & bb) + k[2] + 606105819;
    cc = dd + (cc << 17 | cc >>> 15);
    bb += (cc & dd | ~cc & aa) + k[3] - 1044525330;
    bb = cc + (bb >>> 10 | bb << 22);
    aa += (bb & cc | ~bb & dd) + k[4] - 176418897;
    aa = bb + (aa >>> 25 | aa << 7);
    dd += (aa & bb | ~aa & cc) + k[5] + 1200080426;
    dd = aa + (dd >>> 20 | dd << 12);
    cc += (dd & aa | ~dd & bb) + k[6] - 1473231341;
    cc = dd + (cc >>> 15 | cc << 17);
    bb += (cc & dd | ~cc & aa) + k[7] - 45705983;
    bb = cc + (bb << 22 | bb >>> 10);
    aa += (bb & cc | ~bb & dd) + k[8] + 1770035416;
    aa = bb + (aa >>> 25 | aa << 7);
    dd += (aa & bb | ~aa & cc) + k[9] - 1958414417;
    dd = aa + (dd >>> 20 | dd << 12);
    cc += (dd & aa | ~dd & bb) + k[10] - 42063;
    cc = dd + (cc >>> 15 | cc << 17);
    bb += (cc & dd | ~cc & aa) + k[11] - 1990404162;
    bb = cc + (bb >>> 10 | bb << 22);
    aa += (bb & cc | ~bb & dd) + k[12] + 1804603682;
    aa = bb + (aa >>> 25 | aa << 7);
    dd += (aa & bb | ~aa & cc) + k[13] - 40341101;
    dd = aa + (dd >>> 20 | dd << 12);
    cc += (dd & aa | ~dd & bb) + k[14] - 1502002290;
    cc = dd + (cc >>> 15 | cc << 17);
    bb += (cc & dd | ~cc & aa) + k[15] + 1236535329;
    bb = cc + (bb >>> 10 | bb << 22);
    // Round 2 uses (b&d)|(c&~d), words stepping by 5 from 1, and rotations of 5, 9, 14 and 20.
    aa += (bb & dd | cc & ~dd) + k[1] - 165796510;
    aa = bb + (aa << 5 | aa >>> 27);
    dd += (aa & cc | bb & ~cc) + k[6] - 1069501632;
    dd = aa + (dd << 9 | dd >>> 23);
    cc += (dd & bb | aa & ~bb) + k[11] + 643717713;
    cc = dd + (cc << 14 | cc >>> 18);
    bb += (cc & aa | dd & ~aa) + k[0] - 373897302;
    bb = cc + (bb >>> 12 | bb << 20);
    aa += (bb & dd | cc & ~dd) + k[5] - 701558691;
    aa = bb + (aa >>> 27 | aa << 5);
    dd += (aa & cc | bb & ~cc) + k[10] + 38016083;
    dd = aa + (dd >>> 23 | dd << 9);
    cc += (dd & bb | aa & ~bb) + k[15] - 660478335;
    cc = dd + (cc >>> 18 | cc << 14);
    bb += (cc & aa | dd & ~aa) + k[4] - 405537848;
    bb = cc + (bb >>> 12 | bb << 20);
    aa += (bb & dd | cc & ~dd) + k[9] + 568446438;
    aa = bb + (aa >>> 27 | aa << 5);
    dd += (aa & cc | bb & ~cc) + k[14] - 1019803690;
    dd = aa + (dd >>> 23 | dd << 9);
    cc += (dd & bb | aa & ~bb) + k[3] - 187363961;
    cc = dd + (cc >>> 18 | cc << 14);
    bb += (cc & aa | dd & ~aa) + k[8] + 1163531501;
    bb = cc + (bb >>> 12 | bb << 20);
    aa += (bb & dd | cc & ~dd) + k[13] - 1444681467;
    aa = bb + (aa >>> 27 | aa << 5);
    dd += (aa & cc | bb & ~cc) + k[2] - 51403784;
    dd = aa + (dd >>> 23 | dd << 9);
    cc += (dd & bb | aa & ~bb) + k[7] + 1735328473;
    cc = dd + (cc >>> 18 | cc << 14);
    bb += (cc & aa | dd & ~aa) + k[12] - 1926607734;
    bb = cc + (bb >>> 12 | bb << 20);
    // Round 3 xors the three variables, takes words stepping by 3 from 5, and rotates by 4, 11, 16
    // and 23.
    aa += (bb ^ cc ^ dd) + k[5] - 378558;
    aa = bb + (aa >>> 28 | aa << 4);
    dd += (aa ^ bb ^ cc) + k[8] - 2022574463;
    dd = aa + (dd >>> 21 | dd << 11);
    cc += (dd ^ aa ^ bb) + k[11] + 1839030562;
    cc = dd + (cc >>> 16 | cc << 16);
    bb += (cc ^ dd ^ aa) + k[14] - 35309556;
    bb = cc + (bb >>> 9 | bb << 23);
    aa += (bb ^ cc ^ dd) + k[1] - 1530992060;
    aa = bb + (aa >>> 28 | aa << 4);
    dd += (aa ^ bb ^ cc) + k[4] + 1272893353;
    dd = aa + (dd >>> 21 | dd << 11);
    cc += (dd ^ aa ^ bb) + k[7] - 155497632;
    cc = dd + (cc >>> 16 | cc << 16);
    bb += (cc ^ dd ^ aa) + k[10] - 1094730640;
    bb = cc + (bb >>> 9 | bb << 23);
    aa += (bb ^ cc ^ dd) + k[13] + 681279174;
    aa = bb + (aa >>> 28 | aa << 4);
    dd += (aa ^ bb ^ cc) + k[0] - 358537222;
    dd = aa + (dd >>> 21 | dd << 11);
    cc += (dd ^ aa ^ bb) + k[3] - 722521979;
    cc = dd + (cc >>> 16 | cc << 16);
    bb += (cc ^ dd ^ aa) + k[6] + 76029189;
    bb = cc + (bb >>> 9 | bb << 23);
    aa += (bb ^ cc ^ dd) + k[9] - 640364487;
    aa = bb + (aa >>> 28 | aa << 4);
    dd += (aa ^ bb ^ cc) + k[12] - 421815835;
    dd = aa + (dd >>> 21 | dd << 11);
    cc += (dd ^ aa ^ bb) + k[15] + 530742520;
    cc = dd + (cc >>> 16 | cc << 16);
    bb += (cc ^ dd ^ aa) + k[2] - 995338651;
    bb = cc + (bb >>> 9 | bb << 23);
    // Round 4 uses c^(b|~d), words stepping by 7 from 0, and rotations of 6, 10, 15 and 21.
    aa += (cc ^ (bb | ~dd)) + k[0] - 198630844;
    aa = bb + (aa >>> 26 | aa << 6);
    dd += (bb ^ (aa | ~cc)) + k[7] + 1126891415;
    dd = aa + (dd >>> 22 | dd << 10);
    cc += (aa ^ (dd | ~bb)) + k[14] - 1416354905;
    cc = dd + (cc >>> 17 | cc << 15);
    bb += (dd ^ (cc | ~aa)) + k[5] - 57434055;
    bb = cc + (bb >>> 11 | bb << 21);
    aa += (cc ^ (bb | ~dd)) + k[12] + 1700485571;
    aa = bb + (aa >>> 26 | aa << 6);
    dd += (bb ^ (aa | ~cc)) + k[3] - 1894986606;
    dd = aa + (dd >>> 22 | dd << 10);
    cc += (aa ^ (dd | ~bb)) + k[10] - 1051523;
    cc = dd + (cc >>> 17 | cc << 15);
    bb += (dd ^ (cc | ~aa)) + k[1] - 2054922799;
    bb = cc + (bb >>> 11 | bb << 21);
    aa += (cc ^ (bb | ~dd)) + k[8] + 1873313359;
    aa = bb + (aa >>> 26 | aa << 6);
    dd += (bb ^ (aa | ~cc)) + k[15] - 30611744;
    dd = aa + (dd >>> 22 | dd << 10);
    cc += (aa ^ (dd | ~bb)) + k[6] - 1560198380;
    cc = dd + (cc >>> 17 | cc << 15);
    bb += (dd ^ (cc | ~aa)) + k[13] + 1309151649;
    bb = cc + (bb >>> 11 | bb << 21);
    aa += (cc ^ (bb | ~dd)) + k[4] - 145523070;
    aa = bb + (aa >>> 26 | aa << 6);
    dd += (bb ^ (aa | ~cc)) + k[11] - 1120210379;
    dd = aa + (dd >>> 22 | dd << 10);
    cc += (aa ^ (dd | ~bb)) + k[2] + 718787259;
    cc = dd + (cc >>> 17 | cc << 15);
    bb += (dd ^ (cc | ~aa)) + k[9] - 343485551;
    bb = cc + (bb >>> 11 | bb << 21);
    // Adding the old words back chains this block onto the previous ones.
    this.state[0] += aa;
    this.state[1] += bb;
    this.state[2] += cc;
    this.state[3] += dd;
  }

  // little-endian serialization of the words
  public final byte[] wordsToBytes(int[] radix) {
    // Writes each word low byte first, e.g. 0x12345678 becomes 78 56 34 12. The two count words
    // give the 8-byte length and the state gives the 16-byte digest.
    byte[] array_nr1 = new byte[radix.length * 4];
    int i = 0;
    int j = 0;

    while (i < array_nr1.length) {
      array_nr1[i] = (byte)radix[j];
      array_nr1[i + 1] = (byte)(radix[j] >>> 8);
      array_nr1[i + 2] = (byte)(radix[j] >>> 16);
      array_nr1[i + 3] = (byte)(radix[j] >>> 24);
      i += 4;
      ++j;
    }

    return array_nr1;
  }
}
