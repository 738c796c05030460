package nts;

public class Clock {
  /** Returns the configured delay, or 333 when none is set. */
  public int effectiveDelay() {
    return this.delay == 0 ? 333 : this.delay;
  }

  /** Sums the effective delay, four times the width (166 when unset, at least 1) and the given amount. */
  public long estimate(long l) {
    return (effectiveDelay() + Math.max((this.width == 0 ? 166 : this.width) * 4, 1) + l);
  }

  @Override
  public String toString() {
    return (StringDecoder.decode("", 785, 15, 63) + this.minimum
        + StringDecoder.decode("", 800, 16, 20) + this.delay
        + StringDecoder.decode("", 816, 10, 70) + this.width
        + StringDecoder.decode("", 826, 14, 99) + this.offset + "");
  }

  public int minimum = 2147483647;
  public int offset;
  public int delay = 0;
  public int width;
  public long time = 0L;
}
