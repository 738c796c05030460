/*
 * Abstract record of one laid-out item's index, offset and size, which toString prints.
 */
package app.lazy.snap

abstract class SnapperLayoutItemInfo {
    abstract val index: Int

    abstract val offset: Int

    abstract val size: Int

    override fun toString(): String = "SnapperLayoutItemInfo(index=$index, offset=$offset, size=$size)"
}
