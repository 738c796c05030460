/*
 * Keeps public counters (count, limit, total, minimum, elapsed), a label and a context object, and
 * renders them as text through a logger supplied at construction. The constructor fills the
 * context from that logger and seeds limit, and log() writes this object's toString() output.
 */
package app.text;

public class TimingStats {

  public static final String DEFAULT_LABEL = ThreeDsUtils.decode("", 513, 10, 5);
  public static final String COUNT_LABEL = ThreeDsUtils.decode("", 523, 8, 73);
  public static final String ELAPSED_LABEL = ThreeDsUtils.decode("", 531, 20, 13);
  public static final String LOG_PREFIX = ThreeDsUtils.decode("", 551, 21, 15);

  public long count = 0L;
  public long limit = 0L;
  public long total = 0L;
  /**
   * Starts at Long.MAX_VALUE, the largest long, so any real value compared against it is smaller.
   */
  public long minimum = Long.MAX_VALUE;
  public long elapsed = 0L;
  public LayoutMetrics context = null;
  public String label = DEFAULT_LABEL;
  SyncTask logger;

  /**
   * Final, so subclasses cannot change the 12000 that the constructor copies into limit.
   */
  public final int initialLimit() {
    return 12000;
  }

  // Logs only when the logger's verbosity is at least 3 and sending is enabled
  public void log(String label) {
    SyncTask logger = this.logger;
    if (logger.verbosity >= 3 && logger.sendEnabled) {
      logger.logMessage2(LOG_PREFIX + label + "" + this.toString());
    }
  }

  public TimingStats(SyncTask logger) {
    this.logger = logger;
    // The logger must be non-null, since it is dereferenced here and again in log().
    context = logger.getCounters();
    limit = initialLimit();
  }

  @Override
  public String toString() {
    // Fields appear in the order label, count, limit, minimum, total; elapsed and context are not
    // printed.
    return ThreeDsUtils.decode("", 692, 6, 58) + label + ThreeDsUtils.decode("", 698, 17, 44) + count + ThreeDsUtils.decode("", 715, 20, 42) + limit + ThreeDsUtils.decode("", 735, 3, 27) +
      ThreeDsUtils.decode("", 738, 16, 119) + minimum + ThreeDsUtils.decode("", 754, 31, 13) + total + "";
  }
}
