package app.text;

/** 라벨과 바이트 배열을 담는 시퀀스 */
public class NamedBlob extends BerCodec
{
  //~ Instance fields --------------------------------------------------------

  /** 블롭의 식별 라벨 */
  public String label;

  /** byte 배열 */
  public byte[] payload;

  //~ Constructors -----------------------------------------------------------

  /*
  * Creates a new NamedBlob object.
  */
  public NamedBlob()
  {
    super();
    tag = 48;
  }

  //~ Methods ----------------------------------------------------------------

  /**
   * 라벨과 바이트 배열을 시퀀스로 인코딩해 추가합니다.
   *
   * @param encoder encoder to update
   */
  @Override
  public void encode(BerElement encoder)
  {
    // 사용자 데이터
    BerElement tagged = new BerElement();

    tagged.tagByte = 48;

    // id를 위한 시퀀스
    BerElement id = new BerElement();

    id.tagByte = 48;
    id.write(FrameNames.blobTypeId);
    id.write(label);

    tagged.write(id.toEncoded());
    tagged.writeBitString(payload,3);

    encoder.write(tagged.toEncoded());
  }
}
