package app.route2;

import at.upstream.citymobil.feature.route.list.RouteListFragment;

/**
 * Injects the dependencies of a {@link RouteListFragment}.
 */
public interface RouteListFragmentInjector {
    /**
     * Writes into the given fragment in place; nothing is returned.
     */
    public void inject(RouteListFragment target);
}
