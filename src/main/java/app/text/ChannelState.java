/*
 * Plain state record: seven text buffers, each created empty for every instance, plus a window
 * size and a pending count that both start at zero.
 */
package app.text;

public class ChannelState extends BaseRecord2 {
    public TextBuffer2 stateA = new TextBuffer2();
    public TextBuffer2 stateB = new TextBuffer2();
    public TextBuffer2 stateC = new TextBuffer2();
    public TextBuffer2 stateD = new TextBuffer2();
    public TextBuffer2 stateE = new TextBuffer2();
    public TextBuffer2 stateF = new TextBuffer2();
    public TextBuffer2 stateG = new TextBuffer2();
    public int windowSize = 0;
    public int pendingCount = 0;
}
