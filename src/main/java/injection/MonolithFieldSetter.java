/*
 * Static setters that assign a BeamApi, UiRepository, MapRepository or LocationFactory straight
 * into the matching field of a ServiceContactActivityMonolith; writing from this package means
 * those fields are public. Only the reference is stored, nothing is checked, and each call
 * overwrites the earlier value, so the last call wins. The class itself keeps no state.
 */
package injection;

import api.BeamApi;

import at.upstream.citymobil.api.factory.LocationFactory;
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.UiRepository;

public final class MonolithFieldSetter {

    public static void injectBeamApi(ServiceContactActivityMonolith instance,
                                        BeamApi beamApi) {
        instance.beamApi = beamApi;
    }

    public static void injectUiRepository(ServiceContactActivityMonolith instance,
                                        UiRepository uiRepository) {
        instance.uiRepository = uiRepository;
    }

    public static void injectMapRepository(ServiceContactActivityMonolith instance,
                                           MapRepository mapRepository) {
        instance.mapRepository = mapRepository;
    }

    public static void injectLocationFactory(ServiceContactActivityMonolith instance,
                                             LocationFactory locationFactory) {
        instance.locationFactory = locationFactory;
    }
}
