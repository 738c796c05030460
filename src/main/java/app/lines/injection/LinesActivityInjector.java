/*
 * Static helpers that assign a LinesActivity's repositories by writing its fields directly, one
 * field per method, so those fields must be public.
 */
package app.lines.injection;

import at.upstream.citymobil.feature.lines.LinesActivity;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineDetailRepository;

public final class LinesActivityInjector {

    public static void injectDepartureRepository( LinesActivity instance, DepartureRepository departureRepository ) {
        instance.departureRepository = departureRepository;
    }

    public static void injectLineRepository( LinesActivity instance, LineDetailRepository lineRepository ) {
        instance.lineRepository = lineRepository;
    }
}
