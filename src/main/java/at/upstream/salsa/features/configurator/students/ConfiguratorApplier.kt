/*
 * Acts as an RxJava Boolean consumer that asks the fragment to submit the enrollment for the
 * configurator given at construction.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator

import io.reactivex.rxjava3.functions.Consumer

internal class ConfiguratorApplier(
  private val fragment: StudentTicketConfiguratorFragment,
  private val configurator: ApiConfigurator,
) : Consumer<Boolean> {
  override fun accept(value: Boolean) {
    // A false value does nothing, so submission happens only for true.
    if (value) {
      fragment.submitEnrollment(configurator)
    }
  }
}
