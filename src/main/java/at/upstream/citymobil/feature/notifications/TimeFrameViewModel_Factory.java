/*
 * Builds TimeFrameViewModel through its no-argument constructor.
 */
package at.upstream.citymobil.feature.notifications;

import dagger.internal.Factory;

public final class TimeFrameViewModel_Factory implements Factory<TimeFrameViewModel> {
  @Override
  public TimeFrameViewModel get() {
    // Each call returns a new ViewModel instance.
    return provide();
  }

  public static TimeFrameViewModel provide() {
    return new TimeFrameViewModel();
  }

  public static final class InstanceHolder {
    /**
     * One shared factory instance, created when InstanceHolder is first loaded.
     */
    public static final TimeFrameViewModel_Factory INSTANCE = new TimeFrameViewModel_Factory();

    private InstanceHolder() {
    }
  }
}
