/*
 * Static setters that write a MobilityInfoRepository, MapRepository or UiRepository straight into
 * the matching public field of a ServiceContactFragment, storing the reference unchecked and
 * overwriting any earlier value.
 */
package injection;

import at.upstream.citymobil.feature.service.sub.contact.ServiceContactFragment;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MobilityInfoRepository;
import at.upstream.citymobil.repository.UiRepository;

public final class ServiceContactFragmentFieldSetter {

    /**
     * The MobilityInfoRepository lands in the field named staticContentRepository.
     */
    public static void injectStaticContentRepository(ServiceContactFragment instance,
                                               MobilityInfoRepository staticContentRepository) {
        instance.staticContentRepository = staticContentRepository;
    }

    public static void injectMapRepository(ServiceContactFragment instance,
                                           MapRepository mapRepository) {
        instance.mapRepository = mapRepository;
    }

    public static void injectUiRepository(ServiceContactFragment instance,
                                        UiRepository uiRepository) {
        instance.uiRepository = uiRepository;
    }
}
