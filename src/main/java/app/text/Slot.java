/*
 * Stores an index; the constructor keeps only that argument.
 */
package app.text;

public class Slot
{
    public int index;


    //////////////////////////
    public Slot(int begin, int end,
                int index, int[] children)
    {
        this.index = index;

    }

} // Slot
