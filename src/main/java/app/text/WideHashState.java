/*
 * Sets up a hash state with a 256-bit digest size whose eight state words start from fixed
 * constants, not from the parent's defaults.
 */
package app.text;

public class WideHashState extends DeflateEngine {

    @Override
    public Object clone() {
        // The new instance runs its own reset in the constructor, then copyTo overwrites it with
        // this object's current state.
        WideHashState state = new WideHashState();
        copyTo(state);
        return state;
    }

    public WideHashState() {
        this.digestSize = 256;
        resetState();
    }

    @Override
    public void resetState() {
        // The parent reset runs first, so the eight words assigned after it are the values that
        // stay in place.
        super.resetState();
        this.state[0] = 2463787394917988140L;
        this.state[1] = -6965556091613846334L;
        this.state[2] = 2563595384472711505L;
        this.state[3] = -7622211418569250115L;
        this.state[4] = -7626776825740460061L;
        this.state[5] = -4729309413028513390L;
        this.state[6] = 3098927326965381290L;
        this.state[7] = 1060366662362279074L;
    }

}
