/*
 * Holds three ParamSet2 values. The no-argument constructor makes three new ones, and the other
 * constructor keeps the references it is given.
 */
package app.text;

public class ParamTriple {
    public ParamSet2 first;
    public ParamSet2 second;
    public ParamSet2 third;

    public ParamTriple() {
        first = new ParamSet2();
        second = new ParamSet2();
        third = new ParamSet2();
    }

    public ParamTriple(ParamSet2 first, ParamSet2 second, ParamSet2 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
