package app.text;

/**
 * Long value wrapper.
 */
public class LongValue extends Packet3
{
  //~ Instance fields --------------------------------------------------------

  /** underlying long value */
  public long value;

  //~ Constructors -----------------------------------------------------------

  /*
  * Creates a new LongValue object.
  */
  public LongValue()
  {
    super();
    tag = 16;
  }

  /*
  * Creates a new LongValue object from a long.
  */
  public LongValue(long i)
  {
    super();
    tag = 16;
    this.value = i;
  }

  //~ Methods ----------------------------------------------------------------

  /**
   * Prints the long as decimal.
   *
   * @return string representation
   */
  @Override
  public String toString()
  {
    return StringDecoder.decodeText(
      "",
      261,
      20,
      27) + value + "";
  }

  /**
   * Decodes the long value from a {@link ChecksumReader}.
   *
   * @param reader input reader
   */
  @Override
  public void readFrom(ChecksumReader reader)
  {
    value = reader.readVarLong((int[]) null);
  }

  /**
   * Encodes the long value to a {@link ChecksumReader}.
   *
   * @param writer output writer
   */
  @Override
  public void writeTo(ChecksumReader writer)
  {
    writer.writeByte((byte) 16);
    writer.writeVarLong(value);
  }
}
