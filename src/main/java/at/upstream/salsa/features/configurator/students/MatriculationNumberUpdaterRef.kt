/*
 * Function object that passes each string to the view model's updateMatriculationNumber, which
 * emits it on the matriculation subject.
 */
package at.upstream.salsa.features.configurator.students

class MatriculationNumberUpdaterRef(private val receiver: StudentTicketConfiguratorViewModel) :
    Function1<String, Unit> {

    fun update(matriculationNumber: String) {
        receiver.updateMatriculationNumber(matriculationNumber)
    }

    override fun invoke(p1: String) {
        update(p1)
    }
}
