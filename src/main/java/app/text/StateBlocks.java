/*
 * Groups four ParamSet2 states, each created fresh with every instance.
 */
package app.text;

public class StateBlocks {
    public ParamSet2 stateA = new ParamSet2();
    public ParamSet2 stateB = new ParamSet2();
    public ParamSet2 stateC = new ParamSet2();
    public ParamSet2 stateD = new ParamSet2();
}
