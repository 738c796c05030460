package app.address.inject;

import at.upstream.salsa.features.address.change.ChangeAddressFragment;
import at.upstream.salsa.repositories.SalsaTicketRepository;
import at.upstream.salsa.repositories.UserRepository;

/**
 * Sets the dependencies of {@link ChangeAddressFragment}.
 */
public final class ChangeAddressFragmentInjection {
    public static void injectTicketRepository(ChangeAddressFragment target, final SalsaTicketRepository ticketRepository) {
        // The field must stay visible from this package for this assignment to compile.
        target.salsaTicketRepository = ticketRepository;
    }

    /**
     * The parameter is named addressRepository, but it fills userRepository.
     */
    public static void injectAddressRepository(ChangeAddressFragment target, final UserRepository addressRepository) {
        // The field must stay visible from this package for this assignment to compile.
        target.userRepository = addressRepository;
    }
}
