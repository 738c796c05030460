package app.route2;

import at.upstream.citymobil.feature.route.list.RouteListFragment;
import at.upstream.citymobil.repository.RouteProgressState;
import at.upstream.citymobil.repository.UiRepository;

/**
 * The accessor class to set fields to their desired values.
 */
public final class RouteListFragmentFields {
    /**
     * Writes bottomSheetRepository on the target; no field named repository exists there.
     */
    public static void setRepository(RouteListFragment target, RouteProgressState object) {
        target.bottomSheetRepository = object;
    }

    /**
     * Writes the uiRepository field.
     */
    public static void setDataSource(RouteListFragment target, UiRepository object) {
        target.uiRepository = object;
    }
}
