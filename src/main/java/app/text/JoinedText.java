package app.text;

/** 머리말과 공백으로 이어 붙이는 텍스트 */
public class JoinedText extends BaseCipher
{
  //~ Instance fields --------------------------------------------------------

  /** auxiliary header */
  public String head;

  /** text block */
  public String text;

  //~ Constructors -----------------------------------------------------------

  /*
  * Creates a new JoinedText object.
  */
  public JoinedText()
  {
    this("","");
  }

  /*
  * Creates a new JoinedText object.
  */
  public JoinedText(
    String s,
    String szSect)
  {
    super();
    head = s;
    text = szSect;
  }

  //~ Methods ----------------------------------------------------------------

  /**
  *  텍스트가 비어 있지 않으면 공백을 넣은 뒤 문자열을 끝에 추가합니다.
   *
   * @param s string to append
   */
  public void append(String s)
  {
    if (text.length() > 0)
      {
        text = (text + " ");
      }

    text = text + (s);
  }
}
