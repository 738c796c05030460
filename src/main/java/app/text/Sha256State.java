/*
 * Computes SHA-256 incrementally. update copies bytes into a 64-byte block buffer and compresses
 * each full block into the eight-word hashState. computeHash pads the final block with the message
 * bit length and returns a 32-byte big-endian digest. All state lives in the fields, so clone
 * copies them into a fresh instance through copyTo. Once computeHash has padded, later calls
 * return the same digest without padding again, so reset has to run before hashing new data.
 */
package app.text;

public class Sha256State extends HashAlgorithm {
  public int[] hashState = new int[8];
  
  public int bufferPos = 0;
  
  public byte[] buffer = new byte[64];
  
  /**
   * High and low halves of the message length in bits, not bytes; each byte adds 8 to lengthLow,
   * and a wrap carries into lengthHigh, e.g. 0xFFFFFFF8 plus 8 becomes 0 with lengthHigh up by
   * one.
   */
  public int lengthHigh = 0;
  
  public int lengthLow = 0;
  
  public boolean padded = false;
  
  /**
   * Set when the 64-bit bit count wraps; from then on update drops further bytes.
   */
  public boolean overflowed = false;
  
  public static final int[] ROUND_CONSTANTS = new int[] {
      0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
      0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
      0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
      0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
      0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
      0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
      0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
      0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2 };
  
  /**
   * Rotates right within 32 bits; Java masks shift counts to five bits, so rotateRight(1, 1) is
   * 0x80000000 and a distance of 0 returns the value unchanged.
   */
  public final int rotateRight(int value, int distance) {
    return value << 32 - distance | value >>> distance;
  }
  
  /**
   * Copies element by element into the target's own arrays, so the two instances share no array
   * afterwards.
   */
  public void copyTo(Sha256State target) {
    int i;
    for (i = 0; i < this.hashState.length; i++)
      target.hashState[i] = this.hashState[i]; 
    target.bufferPos = this.bufferPos;
    for (i = 0; i < this.buffer.length; i++)
      target.buffer[i] = this.buffer[i]; 
    target.lengthHigh = this.lengthHigh;
    target.lengthLow = this.lengthLow;
    target.padded = this.padded;
    target.overflowed = this.overflowed;
  }
  
  public Sha256State() {
    // 256 bits sets lastDigest in computeHash to 32 bytes.
    this.digestBits = 256;
    reset();
  }
  
  @Override
  public Object clone() {
    Sha256State sha256State = new Sha256State();
    copyTo(sha256State);
    return sha256State;
  }
  
  @Override
  public void update(byte[] input, int offset, int length) {
    if (input == null)
      throw new InvalidInputException2(ThreeDsUtils.decode("", 0, 4, 107)); 
    for (int i = offset; length > 0; i++) {
      // Checked before each byte, so the byte that causes the wrap is still buffered and every
      // byte after it is dropped.
      if (this.overflowed)
        return; 
      length--;
      this.buffer[this.bufferPos++] = input[i];
      // Bit count kept as a 64-bit value split over two ints
      if ((this.lengthLow += 8) == 0 && ++this.lengthHigh == 0)
        this.overflowed = true; 
      // A full block is compressed at once; processBlock resets bufferPos to 0 for the next block.
      if (this.bufferPos == 64)
        processBlock(); 
    } 
  }
  
  @Override
  public void reset() {
    this.bufferPos = 0;
    this.lengthLow = 0;
    this.lengthHigh = 0;
    // These are the standard SHA-256 initial hash values, written as signed ints.
    this.hashState[0] = 1779033703;
    this.hashState[1] = -1150833019;
    this.hashState[2] = 1013904242;
    this.hashState[3] = -1521486534;
    this.hashState[4] = 1359893119;
    this.hashState[5] = -1694144372;
    this.hashState[6] = 528734635;
    this.hashState[7] = 1541459225;
    this.padded = false;
    this.overflowed = false;
  }
  
  public final void processBlock() {
    int[] schedule = new int[64];
    int i;
    // Loads the 16 message words big-endian; bytes are sign-extended to int, so the masks remove
    // the extra high bits, e.g. byte 0x80 shifted by 16 would otherwise set the top 16 bits.
    for (i = 0; i < 16; i++) {
      schedule[i] = this.buffer[i * 4] << 24 & 0xFF000000;
      schedule[i] = schedule[i] | this.buffer[i * 4 + 1] << 16 & 0xFF0000;
      schedule[i] = schedule[i] | this.buffer[i * 4 + 2] << 8 & 0xFF00;
      schedule[i] = schedule[i] | this.buffer[i * 4 + 3] & 0xFF;
    } 
    int temp1 = 0;
    int mix = 0;
    int sigma = 0;
    int temp2 = 0;
    // Expands the schedule to 64 words, each built from words i-16, i-15, i-7 and i-2 using the
    // small sigma functions.
    for (i = 16; i < 64; i++) {
      sigma = rotateRight(schedule[i - 15], 7) ^ rotateRight(schedule[i - 15], 18) ^ schedule[i - 15] >>> 3;
      temp1 = rotateRight(schedule[i - 2], 17) ^ rotateRight(schedule[i - 2], 19) ^ schedule[i - 2] >>> 10;
      schedule[i] = schedule[i - 16] + sigma + schedule[i - 7] + temp1;
    } 
    int a = this.hashState[0];
    int b = this.hashState[1];
    int c = this.hashState[2];
    int d = this.hashState[3];
    int e = this.hashState[4];
    int f = this.hashState[5];
    int g = this.hashState[6];
    int h = this.hashState[7];
    // Runs 64 compression rounds; sigma holds the big-sigma rotations of a or e, and mix holds
    // either the majority of a, b and c or e's choice between f and g, where e ^ 0xFFFFFFFF is the
    // bitwise NOT of e.
    for (int round = 0; round < 64; round++) {
      sigma = rotateRight(a, 2) ^ rotateRight(a, 13) ^ rotateRight(a, 22);
      mix = a & b ^ a & c ^ b & c;
      temp2 = sigma + mix;
      sigma = rotateRight(e, 6) ^ rotateRight(e, 11) ^ rotateRight(e, 25);
      mix = e & f ^ (e ^ 0xFFFFFFFF) & g;
      temp1 = h + sigma + mix + ROUND_CONSTANTS[round] + schedule[round];
      h = g;
      g = f;
      f = e;
      e = d + temp1;
      d = c;
      c = b;
      b = a;
      a = temp1 + temp2;
    } 
    // Adds the round result into the running state; int overflow gives the required arithmetic
    // modulo 2^32.
    this.hashState[0] = this.hashState[0] + a;
    this.hashState[1] = this.hashState[1] + b;
    this.hashState[2] = this.hashState[2] + c;
    this.hashState[3] = this.hashState[3] + d;
    this.hashState[4] = this.hashState[4] + e;
    this.hashState[5] = this.hashState[5] + f;
    this.hashState[6] = this.hashState[6] + g;
    this.hashState[7] = this.hashState[7] + h;
    // Empties the buffer so the next byte starts a new block; computeHash relies on this between
    // its two padding blocks.
    this.bufferPos = 0;
  }
  
  @Override
  public byte[] computeHash() {
    if (!this.padded) {
      // The 0x80 marker and the 8 length bytes fit only when bufferPos is at most 55. With 60
      // bytes, the marker goes at 60 and zeros fill 61 to 63. That block is compressed, and a
      // second block of zeros up to 56 then takes the length.
      if (this.bufferPos > 55) {
        this.buffer[this.bufferPos++] = Byte.MIN_VALUE;
        while (this.bufferPos < 64)
          this.buffer[this.bufferPos++] = 0; 
        processBlock();
        while (this.bufferPos < 56)
          this.buffer[this.bufferPos++] = 0; 
      } else {
        // Byte.MIN_VALUE is the 0x80 byte that follows the message; with 55 bytes it lands at 55
        // and the length starts at 56, and with empty input it lands at 0.
        this.buffer[this.bufferPos++] = Byte.MIN_VALUE;
        while (this.bufferPos < 56)
          this.buffer[this.bufferPos++] = 0; 
      } 
      // The 64-bit bit count is stored big-endian in the last 8 bytes of the block.
      this.buffer[56] = (byte)(this.lengthHigh >>> 24);
      this.buffer[57] = (byte)(this.lengthHigh >>> 16);
      this.buffer[58] = (byte)(this.lengthHigh >>> 8);
      this.buffer[59] = (byte)this.lengthHigh;
      this.buffer[60] = (byte)(this.lengthLow >>> 24);
      this.buffer[61] = (byte)(this.lengthLow >>> 16);
      this.buffer[62] = (byte)(this.lengthLow >>> 8);
      this.buffer[63] = (byte)this.lengthLow;
      processBlock();
      // Clears the buffered data and the counters once the final block is done; padded keeps later
      // calls from padding again.
      for (int i = 0; i < this.buffer.length; i++)
        this.buffer[i] = 0; 
      this.lengthLow = 0;
      this.lengthHigh = 0;
      this.padded = true;
    } 
    this.lastDigest = new byte[this.digestBits / 8];
    for (int j = 0; j < this.lastDigest.length; j++)
      this.lastDigest[j] = (byte)(this.hashState[j >>> 2] >>> (3 - (j & 0x3)) * 8); 
    return this.lastDigest;
  }
}
