/*
 * Holds no navigation actions, and its private constructor blocks instantiation.
 */
package at.upstream.citymobil.feature.notifications;

public class NotificationSettingsTimeFrameFragmentDirections {
  private NotificationSettingsTimeFrameFragmentDirections() {
  }
}
