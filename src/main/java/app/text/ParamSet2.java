/*
 * Holds ten integer parameters. The default constructor leaves them all zero, and the other stores
 * each argument in the field of the same name, whatever the order of the assignments.
 */
package app.text;

public class ParamSet2
{

    public int start;
    public int count;
    public int limit;
    public int offset;
    public int step;
    public int width;
    public int flags;
    public int depth;
    public int height;
    public int mode;

    public ParamSet2()
    {
    }

    public ParamSet2(int start, int count, int limit, int offset, int step, int width, int flags, int depth, int height, int mode)
    {
        this.start = start;
        this.count = count;
        this.limit = limit;
        this.offset = offset;
        this.step = step;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.flags = flags;
        this.mode = mode;
    }
}
