package app.text;

/**
 * Canonical Huffman coder for length-limited prefix codes.
 */
public class HuffmanCoder
{
  //~ Static fields/initializers ---------------------------------------------

  /** nibble의 비트 순서를 뒤집는 lookup 테이블 */
  public static byte[] nibbleReverse;

  //~ Instance fields --------------------------------------------------------

  /** symbol 빈도수 배열 */
  public short[] frequencies;

  /** code */
  public short[] codes;

  /** code bit 길이 */
  public byte[] lengths;

  /** 허용되는 최대 코드 길이. */
  public byte maxLength;
  public BitBuffer writer = null;

  //~ Constructors -----------------------------------------------------------

  /*
  * static table 초기화.
  */
  static
  {
    nibbleReverse = new byte[16];
    nibbleReverse[0] = 0;
    nibbleReverse[1] = 8;
    nibbleReverse[2] = 4;
    nibbleReverse[3] = 12;

    for (int i = 0; i < 4; i++)
      {
        nibbleReverse[i + 4] = (byte)((nibbleReverse[i] + 2) & 0xF);
        nibbleReverse[i + 8] = (byte)((nibbleReverse[i] + 1) & 0xF);
        nibbleReverse[i + 12] = (byte)((nibbleReverse[i] + 3) & 0xF);
      }
  }

  /**
   * Reverses bit order.
   *
   * @param code value
   *
   * @return 역순으로된 코드
   */
  public static short reverseNibbles(int code)
  {
    return (short)((nibbleReverse[code & 0xF] << 12) |
      (nibbleReverse[(code >> 4) & 0xF] << 8) |
      (nibbleReverse[(code >> 8) & 0xF] << 4) |
      (nibbleReverse[(code >> 12)] & 0xF));
  }

  //~ Methods ----------------------------------------------------------------

  /**
   * 심볼의 코드를 writer에 씁니다.
   *
   * @param symbol symbol to emit
   */
  public void emit(int symbol)
  {
    writer.writeBits(codes[symbol],lengths[symbol]);
  }

  /**
   * 마지막으로 사용된 심볼의 위치를 구합니다.
   *
   * @return 마지막 사용 심볼 + 1.
   */
  public int usedLength()
  {
    int result;

    for (result = (lengths.length - 1);
        (lengths[result] == 0) && (result > 0); result--)
      {
      }

    return result + 1;
  }

  /**
   * 코드 길이와 정식 코드를 빌드합니다.
   */
  public void build()
  {
    try
      {
        // compute"natural" prefix code lengths
        (buildTree(frequencies)).fillLengths(lengths,0);

        // 최대 제한 lengths
        assignCodes(lengths,limitLengths(lengths));
      }
    catch (CodedException2 ex)
      {
        if (ex.code == 0x84)
          {
            int a;

            // 트리를 만들 수 없음: 첫 번째로 사용된 심볼을 찾음
            for (a = 0; (a < frequencies.length) && (frequencies[a] == 0);
                a++)
              {
              }

            if (a != frequencies.length)
              {
                // 하나의 심볼을 위해 1로  설정함.
                lengths[a] = 1;
              }
            else
              {
                // 한글자도 없으면, 최소한 하나의 코드
                lengths[0] = 1;
              }
          }
        else
          {
            throw ex;
          }
      }
  }

  /**
   * 심볼 빈도수 배열의 이진트리로 만들기.
   *
   * @param inputs 입력 빈도수 배열
   *
   * @return 이진 tree의 root.
   */
  public final PrefixNode buildTree(short[] inputs)
  {
    // 빈도수로 만든 최소 힙
    MinHeap q = new MinHeap(inputs,inputs.length);

    while (q.size > 1)
      {
        PrefixNode a = q.pop();
        PrefixNode b = q.pop();
        PrefixNode c = new PrefixNode(a,b);

        if (q.size == q.nodes.length)
          {
            throw new CodedException2(
              null,199,StringDecoder.decodeText("",54,14,114));
          }

        q.size++;

        int i;

        for (i = q.size - 1;
            (i > 0) &&
            (q.nodes[(((i - 1) / 2))].weight > c.weight); i = (i - 1) / 2)
              {
                q.nodes[i] = q.nodes[((i - 1) / 2)];
              }

        q.nodes[i] = c;
      }

    return q.pop();
  }

  /**
   * 이진트리에 최대 길이를 반복적으로 적용함.
   *
   * @param lengths 빌드된 이진트리
   *
   * @return 길이별 갯수 배열
   */
  public final short[] limitLengths(byte[] lengths)
  {
    byte[] nlf = new byte[maxLength + 100];

    for (int i = 0; i < (maxLength + 100); i++)
      {
        nlf[i] = 0;
      }

    short[] counts = new short[maxLength + 1];

    for (int i = 0; i <= maxLength; i++)
      {
        counts[i] = 0;
      }

    int v = 0;

    // 각 레벨에 몇개가 필요한가
    for (int i = 0; i < lengths.length; i++)
      {
        if (lengths[i] > maxLength)
          {
            nlf[lengths[i]]++;

            lengths[i] = maxLength;

            v = 1;
          }

        counts[lengths[i]]++;
      }

    if (v != 0)
      {
        // 최대 길이를 넘은 잎들을 maxLength로 잘랐으므로,
        // 더 얕은 잎을 아래로 내려서 코드 공간을 맞춤.

        v = 0;

        // 넘친 잎들의 kraft 합산
        int kraft = 0;

        for (int i = maxLength + 99; i >= (maxLength + 1); i--)
          {
            if ((v % 2) != 0)
              {
                throw new CodedException2(
                  null,199,StringDecoder.decodeText("",92,16,30));
              }

            v = v / 2;
            kraft += nlf[i] + v;
            v = v + nlf[i];
          }

        int j = maxLength;

        while (true)
          {
            // maxLength 위에서 잎이 있는 가장 깊은 레벨을 찾음
            for (j--; counts[j] == 0; j--)
              {
              }

            // 그 잎을 한 레벨씩 내림
            while (true)
              {
                counts[j]--;
                counts[j + 1]++;
                kraft -= 1 << ((maxLength - j));
                j++;

                if ((kraft <= 0) || (j >= maxLength))
                  {
                    break;
                  }
              }

            if (kraft <= 0)
              {
                break;
              }
          }

        if (kraft < 0)
          {
            counts[maxLength] += (short)(kraft / 2);
            counts[maxLength - 1] -= (short)(kraft / 2);
          }

        try
          {
            MinHeap q = new MinHeap(frequencies,frequencies.length);

            // 오버 스플릿이 규정한 수준에 따라 노드를 다시 할당
            for (int i = maxLength; i >= 1; i--)
              {
                for (int k = 0; k < counts[i]; k++)
                  {
                    lengths[(q.pop()).index] = (byte)i;
                  }
              }
          }
        catch (CodedException2 ex)
          {
            if (ex.code == 0x84)
              {
                throw new CodedException2(
                  null,199,StringDecoder.decodeText("",68,24,13));
              }
            else
              {
                throw ex;
              }
          }
      }

    return counts;
  }

  /**
   * 각 문자의 길이에 맞춰 비트를 뒤집은 정식 코드를 배정함.
   *
   * @param lengths 각 문자의 길이
   * @param counts 최대 길이 까지의 갯수 테이블
   */
  public final void assignCodes(
    byte[] lengths,
    short[] counts)
  {
    counts[0] = 0;

    int[] tbl = new int[maxLength + 1];

    int j = 0;

    for (int i = 1; i <= maxLength; i++)
      {
        tbl[i] = j;
        j += counts[i] << (16 - i);
      }

    if (j != (1 << 16))
      {
        // 코드 공간이 정확히 채워지지 않음.
        throw new CodedException2(
          null,199,StringDecoder.decodeText("",108,19,7));
      }

    for (int i = 0; i < lengths.length; i++)
      {
        if (lengths[i] != 0)
          {
            codes[i] = reverseNibbles(tbl[lengths[i]]);

            tbl[lengths[i]] += (1 << (16 - lengths[i]));
          }
      }
  }

  /*
  * HuffmanCoder 객체 생성.
  */
  public HuffmanCoder(
    int size,
    int depth)
  {
    super();

    maxLength = (byte)depth;

    frequencies = new short[size];
    codes = new short[size];
    lengths = new byte[size];

    for (int i = 0; i < size; i++)
      {
        frequencies[i] = 0;
        codes[i] = 0;
        lengths[i] = 0;
      }
  }
}
