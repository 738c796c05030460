/*
 * Holds one list of send states and one list of receive states, both TaggedBytes. The constructor
 * creates a fresh state for each direction, keeps it as the current state and adds it as the first
 * element of its list.
 */
package app.text;

import java.util.Vector;

public class SessionKeys {
    public Vector sendStates;
    public Vector recvStates;
    public TaggedBytes sendState;
    public TaggedBytes recvState;
    public byte[] defaultSeed = CipherConfig.EMPTY_BYTES;

    public SessionKeys() {
        Vector vector = new Vector<>();
        this.sendStates = vector;
        this.recvStates = new Vector<>();
        this.sendState = null;
        this.recvState = null;

        // Each list starts with one freshly created state
        sendState = newState();
        recvState = newState();
        vector.add(sendState);
        recvStates.add(recvState);
    }

    public final TaggedBytes newState() {
        // Each new state wraps 8 fresh random bytes from ByteUtils.
        return new TaggedBytes(ByteUtils.randomBytes(8));
    }
}
