package app.text;

public class IntFormatter3 {


    public static String formatThreeInts(int i , int i1, int i2){
       return StringDecoder2.format( "",i , i1, i2);
    }


}
