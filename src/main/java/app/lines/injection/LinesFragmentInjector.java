/*
 * Assigns the BeamApi to a LinesFragment by writing its public field directly, with no check of
 * the value.
 */
package app.lines.injection;

import api.BeamApi;
import at.upstream.citymobil.feature.lines.LinesFragment;

public final class LinesFragmentInjector {

    public static void injectBeamApi( LinesFragment instance, BeamApi beamApi ) {
        instance.beamApi = beamApi;
    }
}
