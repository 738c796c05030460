/*
 * Callback interface that receives an int flags value on an update.
 */
package app.text;

public interface UpdateListener
{
    public void onUpdate(int flags);
}
