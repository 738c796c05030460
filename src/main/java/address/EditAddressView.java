/*
 * Declares one callback that receives an EditAddressFragment to attach.
 */
package address;

import at.upstream.salsa.features.address.edit.EditAddressFragment;

public interface EditAddressView {

    void attachEditFragment(EditAddressFragment fragment);
}
