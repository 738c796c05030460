/*
 * Static setters that store a ticket repository and a user repository in a ChangeAddressFragment's
 * fields. Each call sets one field and overwrites any earlier value, and the two calls do not
 * depend on each other's order.
 */
package app.address.inject;

import at.upstream.salsa.features.address.change.ChangeAddressFragment;
import at.upstream.salsa.repositories.SalsaTicketRepository;
import at.upstream.salsa.repositories.UserRepository;

/**
 * Sets the dependencies of {@link ChangeAddressFragment}.
 */
public final class ChangeAddressFragmentInjection {
    public static void injectSalsaTicketRepository(ChangeAddressFragment target, final SalsaTicketRepository salsaTicketRepository) {
        target.salsaTicketRepository = salsaTicketRepository;
    }

    public static void injectUserRepository(ChangeAddressFragment target, final UserRepository userRepository) {
        target.userRepository = userRepository;
    }
}
