package app.text;

public class IntFormatter2 {

    public static String joinThree(int x, int y, int z) {
        return StringDecoder2.decode("",x,y,z);
    }

    public static String decodeAt(int n1, int n2, int n3) {
        return StringDecoder2.decode("", n1, n2, n3);
    }

}
