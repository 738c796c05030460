/*
 * Contract for injecting dependencies into a MonitorDetailFragment through attachTo().
 */
package app.monitor.binding;

import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment;

public interface MonitorDetailBinder {
    void attachTo(MonitorDetailFragment fragment);
}
