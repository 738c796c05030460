package app.text;

// Holds a constant whose value is produced by ThreeDsUtils.decode.
public class StringConstants3 {

 public static final String DECODED_TEXT = ThreeDsUtils.decode(
     
     "", 20436,
     25, 39);

}
