/*
 * Contract used by Hilt_MonitorFragment.injectOnce to inject a MonitorFragment's members.
 */
package at.upstream.citymobil.feature.home.monitor;

public interface MonitorFragmentInjector {
  void injectMonitorFragment(MonitorFragment fragment);
}
