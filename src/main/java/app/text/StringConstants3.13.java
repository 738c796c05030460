package app.text;

public class StringConstants3 {

  // Decoded once when the class is initialised
  public static final String decodedString = StringDecoder.decode("",
      20401, 19, 101);

}
