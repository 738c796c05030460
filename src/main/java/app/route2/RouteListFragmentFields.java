/*
 * Writes two dependencies straight into RouteListFragment fields through static setters with no
 * checks: a null target throws NullPointerException, and a null value is stored as given.
 */
package app.route2;

import at.upstream.citymobil.feature.route.list.RouteListFragment;
import at.upstream.citymobil.repository.RouteProgressState;
import at.upstream.citymobil.repository.UiRepository;

/**
 * The accessor class to set fields to their desired values.
 */
public final class RouteListFragmentFields {
    public static void setBottomSheetRepository(RouteListFragment target, RouteProgressState bottomSheetRepository) {
        target.bottomSheetRepository = bottomSheetRepository;
    }

    public static void setUiRepository(RouteListFragment target, UiRepository uiRepository) {
        target.uiRepository = uiRepository;
    }
}
