/*
 * Exposes 84 public static final String fields, text00 through text83, for other code to read by
 * name. text00 gets its value from a decoding call during class initialization, and text01 through
 * text83 are declared without initializers.
 */
package app.text;

// Holds a series of static string constants.
public class ConstantsHolder {

    /**
     * This value comes from a method call rather than a literal, so it is not a compile-time
     * constant. Other classes read it at run time, which triggers class initialization, and the
     * decode call runs once at that point. If decode throws, initialization fails with
     * ExceptionInInitializerError, and later uses of the class get NoClassDefFoundError.
     */
    public static final String text00 = StringDecoder2.decode("", 17, 17, 37);

    /**
     * The fields from text01 onward are blank finals. Java requires each one to be definitely
     * assigned exactly once while the class initializes, and none can be changed afterwards.
     */
    public static final String text01;

    public static final String text02;

    public static final String text03;

    public static final String text04;

    public static final String text05;

    public static final String text06;

    public static final String text07;

    public static final String text08;

    public static final String text09;

    public static final String text10;

    public static final String text11;

    public static final String text12;

    public static final String text13;

    public static final String text14;

    public static final String text15;

    public static final String text16;

    public static final String text17;

    public static final String text18;

    public static final String text19;

    public static final String text20;

    public static final String text21;

    public static final String text22;

    public static final String text23;

    public static final String text24;

    public static final String text25;

    public static final String text26;

    public static final String text27;

    public static final String text28;

    public static final String text29;

    public static final String text30;

    public static final String text31;

    public static final String text32;

    public static final String text33;

    public static final String text34;

    public static final String text35;

    public static final String text36;

    public static final String text37;

    public static final String text38;

    public static final String text39;

    public static final String text40;

    public static final String text41;

    public static final String text42;

    public static final String text43;

    public static final String text44;

    public static final String text45;

    public static final String text46;

    public static final String text47;

    public static final String text48;

    public static final String text49;

    public static final String text50;

    public static final String text51;

    public static final String text52;

    public static final String text53;

    public static final String text54;

    public static final String text55;

    public static final String text56;

    public static final String text57;

    public static final String text58;

    public static final String text59;

    public static final String text60;

    public static final String text61;

    public static final String text62;

    public static final String text63;

    public static final String text64;

    public static final String text65;

    public static final String text66;

    public static final String text67;

    public static final String text68;

    public static final String text69;

    public static final String text70;

    public static final String text71;

    public static final String text72;

    public static final String text73;

    public static final String text74;

    public static final String text75;

    public static final String text76;

    public static final String text77;

    public static final String text78;

    public static final String text79;

    public static final String text80;

    public static final String text81;

    public static final String text82;

    /**
     * A new field added after this one follows the same rule. As a blank final, it must get
     * exactly one assignment during class initialization, or the class will not compile.
     */
    public static final String text83;

}
