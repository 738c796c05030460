/*
 * Builds a TooltipHandler from a context, shared preferences and a list of tooltip configs
 * supplied through the nested Factory. Nothing is cached: each getHandler call creates a fresh
 * TooltipStorage over the preferences and asks AccessibilityModule for an accessibility manager.
 */
package at.upstream.citymobil.tooltip;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.accessibility.AccessibilityManager;

import app.shared.base.tooltip.TooltipComponent;
import app.shared.base.tooltip.TooltipConfig;
import app.shared.base.tooltip.TooltipHandler;
import app.shared.base.tooltip.AccessibilityModule;

import dagger.internal.Preconditions;

import java.util.List;

public final class DaggerTooltipComponent implements TooltipComponent {
  public final SharedPreferences preferences;

  public final Context context;

  public final List<TooltipConfig> handlers;

  /**
   * The constructor does no null checks; only Factory.create rejects null arguments.
   */
  public DaggerTooltipComponent(
      Context context,
      SharedPreferences sharedPreferences,
      List<TooltipConfig> list) {

    this.preferences = sharedPreferences;
    this.context = context;
    this.handlers = list;
  }

  public static TooltipComponent.TooltipComponentFactory factory() {
    return new Factory();
  }

  public final AccessibilityManager accessibilityManager() {
    return AccessibilityModule.provideAccessibilityManager(context);
  }

  public final TooltipStorage tooltipStorage() {
    return new TooltipStorage(preferences);
  }

  @Override public TooltipHandler getHandler() {
    return new TooltipHandler(tooltipStorage(), accessibilityManager(), handlers);
  }

  public static final class Factory implements TooltipComponent.TooltipComponentFactory {
    /**
     * The private constructor means instances come only from factory().
     */
    private Factory() {}

    @Override public TooltipComponent create(Context context, SharedPreferences preferences, List<TooltipConfig> handlers) {
      // Each of the three arguments is checked here, before the component stores it.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(preferences);
      Preconditions.checkNotNull(handlers);
      return new DaggerTooltipComponent(context, preferences, handlers);
    }
  }
}
