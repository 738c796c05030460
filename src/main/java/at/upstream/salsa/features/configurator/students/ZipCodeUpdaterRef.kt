/*
 * Passes each string to the view model's updateZip, which emits it along with its validation
 * result.
 */
package at.upstream.salsa.features.configurator.students

class ZipCodeUpdaterRef(private val receiver: StudentTicketConfiguratorViewModel) : Function1<String, Unit> {

    fun update(zip: String) {
        receiver.updateZip(zip)
    }

    override fun invoke(p1: String) {
        update(p1)
    }
}
