/*
 * Holds three ByteBuilder values and an enabled flag; both constructors create the builders, but
 * only the four-argument one fills them.
 */
package app.text;

public class ConnectionParams extends BaseCipher
{
    public ByteBuilder primaryValue;
    public ByteBuilder secondaryValue;
    public ByteBuilder tertiaryValue;
    public boolean enabled;

    public ConnectionParams(String max, String peak, boolean on, String recommended)
    {
        this.primaryValue = new ByteBuilder();
        this.secondaryValue = new ByteBuilder();
        this.tertiaryValue = new ByteBuilder();
        // Arguments map by position: max to primaryValue, peak to secondaryValue, recommended to
        // tertiaryValue, and on to enabled.
        this.primaryValue.set(max);
        this.secondaryValue.set(peak);
        this.tertiaryValue.set(recommended);
        this.enabled = on;
    }

    public ConnectionParams()
    {
        this.primaryValue = new ByteBuilder();
        this.secondaryValue = new ByteBuilder();
        this.tertiaryValue = new ByteBuilder();
        this.enabled = false;
    }
}
