package app.text;

public class Ripemd128Digest extends HashAlgorithm
{
  public int[] state = new int[4]; // state (ABCD)
  public byte[] buffer = new byte[64]; // 512-bit buffer for leftovers
  public int[] words = new int[16]; // words of the 512-bit block
  public int bufferOffset = 0;
  public long byteCount = 0;

  public Ripemd128Digest()
  {
    blockLength = 128;
    reset();
  }

  @Override
  public void update(byte[] bytes, int offset, int length)
  {
    int bytesToCopy;
    while (length > 0) {
      bytesToCopy = Math.min(length, 64 - bufferOffset);
      System.arraycopy(bytes, offset, buffer, bufferOffset, bytesToCopy);
      length -= bytesToCopy;
      offset += bytesToCopy;
      byteCount += bytesToCopy;
      bufferOffset += bytesToCopy;
      if (bufferOffset == 64) processBlock();
    }
  }

  @Override
  public void reset()
  {
    bufferOffset = 0;
    byteCount = 0;
    // Initialize state (128 bits)
    state[0] = 0x67452301;
    state[1] = 0xefcdab89;
    state[2] = 0x98badcfe;
    state[3] = 0x10325476;
  }

  public final void processBlock()
  {
    int a = state[0];
    int b = state[1];
    int c = state[2];
    int d = state[3];

    // little-endian words of the block
    for (int i = 0, offset = 0; i < 16; i++, offset += 4)
      words[i] = (int) buffer[offset] & 0xff | ((int) buffer[offset + 1] << 8 & 0xff00) | ((int) buffer[offset + 2] << 16 & 0xff0000) | ((int) buffer[offset + 3] << 24 & 0xff000000);

    // Each step is a = (a + f(b,c,d) + X[k] + constant) <<< s.
    // ROUND 1
    // f(b,c,d) == (b AND c) OR ((NOT b) AND d), no constant
    a += (b & c | ~b & d) + words[0]; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | ~a & c) + words[1]; d = d << 7 | d >>> 25; // rotate left 7
    c += (d & a | ~d & b) + words[2]; c = c << 11 | c >>> 21; // rotate left 11
    b += (c & d | ~c & a) + words[3]; b = b << 19 | b >>> 13; // rotate left 19

    a += (b & c | ~b & d) + words[4]; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | ~a & c) + words[5]; d = d << 7 | d >>> 25; // rotate left 7
    c += (d & a | ~d & b) + words[6]; c = c << 11 | c >>> 21; // rotate left 11
    b += (c & d | ~c & a) + words[7]; b = b << 19 | b >>> 13; // rotate left 19

    a += (b & c | ~b & d) + words[8]; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | ~a & c) + words[9]; d = d << 7 | d >>> 25; // rotate left 7
    c += (d & a | ~d & b) + words[10]; c = c << 11 | c >>> 21; // rotate left 11
    b += (c & d | ~c & a) + words[11]; b = b << 19 | b >>> 13; // rotate left 19

    a += (b & c | ~b & d) + words[12]; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | ~a & c) + words[13]; d = d << 7 | d >>> 25; // rotate left 7
    c += (d & a | ~d & b) + words[14]; c = c << 11 | c >>> 21; // rotate left 11
    b += (c & d | ~c & a) + words[15]; b = b << 19 | b >>> 13; // rotate left 19

    // ROUND 2
    // f(b,c,d) == majority of b, c, d; constant 0x5a827999
    a += (b & c | b & d | c & d) + words[0] + 0x5a827999; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | a & c | b & c) + words[4] + 0x5a827999; d = d << 5 | d >>> 27; // rotate left 5
    c += (d & a | d & b | a & b) + words[8] + 0x5a827999; c = c << 9 | c >>> 23; // rotate left 9
    b += (c & d | c & a | d & a) + words[12] + 0x5a827999; b = b << 13 | b >>> 19; // rotate left 13

    a += (b & c | b & d | c & d) + words[1] + 0x5a827999; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | a & c | b & c) + words[5] + 0x5a827999; d = d << 5 | d >>> 27; // rotate left 5
    c += (d & a | d & b | a & b) + words[9] + 0x5a827999; c = c << 9 | c >>> 23; // rotate left 9
    b += (c & d | c & a | d & a) + words[13] + 0x5a827999; b = b << 13 | b >>> 19; // rotate left 13

    a += (b & c | b & d | c & d) + words[2] + 0x5a827999; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | a & c | b & c) + words[6] + 0x5a827999; d = d << 5 | d >>> 27; // rotate left 5
    c += (d & a | d & b | a & b) + words[10] + 0x5a827999; c = c << 9 | c >>> 23; // rotate left 9
    b += (c & d | c & a | d & a) + words[14] + 0x5a827999; b = b << 13 | b >>> 19; // rotate left 13

    a += (b & c | b & d | c & d) + words[3] + 0x5a827999; a = a << 3 | a >>> 29; // rotate left 3
    d += (a & b | a & c | b & c) + words[7] + 0x5a827999; d = d << 5 | d >>> 27; // rotate left 5
    c += (d & a | d & b | a & b) + words[11] + 0x5a827999; c = c << 9 | c >>> 23; // rotate left 9
    b += (c & d | c & a | d & a) + words[15] + 0x5a827999; b = b << 13 | b >>> 19; // rotate left 13

    // ROUND 3
    // f(b,c,d) == b XOR c XOR d; constant 0x6ed9eba1
    a += (b ^ c ^ d) + words[0] + 0x6ed9eba1; a = a << 3 | a >>> 29; // rotate left 3
    d += (a ^ b ^ c) + words[8] + 0x6ed9eba1; d = d << 9 | d >>> 23; // rotate left 9
    c += (d ^ a ^ b) + words[4] + 0x6ed9eba1; c = c << 11 | c >>> 21; // rotate left 11
    b += (c ^ d ^ a) + words[12] + 0x6ed9eba1; b = b << 15 | b >>> 17; // rotate left 15

    a += (b ^ c ^ d) + words[2] + 0x6ed9eba1; a = a << 3 | a >>> 29; // rotate left 3
    d += (a ^ b ^ c) + words[10] + 0x6ed9eba1; d = d << 9 | d >>> 23; // rotate left 9
    c += (d ^ a ^ b) + words[6] + 0x6ed9eba1; c = c << 11 | c >>> 21; // rotate left 11
    b += (c ^ d ^ a) + words[14] + 0x6ed9eba1; b = b << 15 | b >>> 17; // rotate left 15

    a += (b ^ c ^ d) + words[1] + 0x6ed9eba1; a = a << 3 | a >>> 29; // rotate left 3
    d += (a ^ b ^ c) + words[9] + 0x6ed9eba1; d = d << 9 | d >>> 23; // rotate left 9
    c += (d ^ a ^ b) + words[5] + 0x6ed9eba1; c = c << 11 | c >>> 21; // rotate left 11
    b += (c ^ d ^ a) + words[13] + 0x6ed9eba1; b = b << 15 | b >>> 17; // rotate left 15

    a += (b ^ c ^ d) + words[3] + 0x6ed9eba1; a = a << 3 | a >>> 29; // rotate left 3
    d += (a ^ b ^ c) + words[11] + 0x6ed9eba1; d = d << 9 | d >>> 23; // rotate left 9
    c += (d ^ a ^ b) + words[7] + 0x6ed9eba1; c = c << 11 | c >>> 21; // rotate left 11
    b += (c ^ d ^ a) + words[15] + 0x6ed9eba1; b = b << 15 | b >>> 17; // rotate left 15

    // Combine results
    state[0] += a;
    state[1] += b;
    state[2] += c;
    state[3] += d;
    bufferOffset = 0;
  }

  @Override
  public byte[] computeHash()
  {
    //
    // Append a single 1 bit, followed by K 0 bits and 64-bit little-endian data length,
    // bringing bytes to a multiple of 64.
    //
    buffer[bufferOffset++] = (byte) 0x80;
    if (bufferOffset > 56) {
      for (; bufferOffset < 64; bufferOffset++) buffer[bufferOffset] = 0;
      processBlock();
    }
    for (; bufferOffset < 56; bufferOffset++) buffer[bufferOffset] = 0;

    byteCount *= 8; // from now on encoding bit length
    for (; bufferOffset < 64; byteCount >>>= 32) {
      buffer[bufferOffset++] = (byte) ((long) byteCount & 0xffl);
      buffer[bufferOffset++] = (byte) (byteCount >>> 8 & 0xffl);
      buffer[bufferOffset++] = (byte) (byteCount >>> 16 & 0xffl);
      buffer[bufferOffset++] = (byte) (byteCount >>> 24 & 0xffl);
    }

    processBlock();
    lastDigest = new byte[16];
    for (int i = 0, offset = 0; i < 4; i++, offset += 4) {
      lastDigest[offset] = (byte) (state[i] & 0xff);
      lastDigest[offset + 1] = (byte) (state[i] >>> 8);
      lastDigest[offset + 2] = (byte) (state[i] >>> 16);
      lastDigest[offset + 3] = (byte) (state[i] >>> 24);
      state[i] = 0;
    }

    return lastDigest;
  }
}
