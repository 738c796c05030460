/*
 * Holds reactive text fields for the passenger data a product requires, fills them from an
 * existing passenger and reports whether every created field passes its length rule. Only inputs
 * flagged in requiredFields get a field, so lookups by id succeed only for those.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiPassengerFields
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import at.upstream.salsa.util.ResultFactory
import at.upstream.salsa.util.ResultWrapper
import at.upstream.salsa.util.TextLengthValidator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class PassengerValidator(val requiredFields: ApiPassengerFields) {

    /**
     * The zip flag is stored under the id "postal", and postal codes allow 4 to 10 characters
     * while names and city allow 2 to 40.
     */
    val fieldsById = mutableMapOf<String, Field<*>>().apply {
        if(requiredFields.firstname) {
            this["firstname"] = Field.Text("firstname", 2, 40)
        }
        if(requiredFields.lastname) {
            this["lastname"] = Field.Text("lastname", 2, 40)
        }
        if(requiredFields.city) {
            this["city"] = Field.Text("city", 2, 40)
        }
        if(requiredFields.zip) {
            this["postal"] = Field.Text("postal", 4, 10)
        }
    }

    /**
     * Null passenger properties are skipped, so those fields keep their previous value, which is
     * "" on a new validator.
     */
    fun fillFromPassenger(passenger: ApiPassenger?) {
        if(passenger==null) return
        if(requiredFields.firstname) {
            passenger.firstname?.let {
                (fieldsById["firstname"] as Field.Text).setValue(it)
            }
        }
        if(requiredFields.lastname) {
            passenger.lastname?.let {
                (fieldsById["lastname"] as Field.Text).setValue(it)
            }
        }
        if(requiredFields.city) {
            passenger.city?.let {
                (fieldsById["city"] as Field.Text).setValue(it)
            }
        }
        if(requiredFields.zip) {
            passenger.zip?.let {
                (fieldsById["postal"] as Field.Text).setValue(it)
            }
        }
    }

    /**
     * Throws NullPointerException for an id whose field was not created because its flag was off.
     */
    fun getField(fieldId: String): Field<*> { return fieldsById[fieldId]!! }

    fun isValid(): Boolean {
        // No required fields means the passenger counts as valid.
        return fieldsById.isEmpty() || fieldsById.values.all {
            it.isValid()
        }
    }
    sealed class Field<T : Any>(
        val id: String,
        initialValue: T,
        val validator: ResultFactory<T>,
    ) {
        /**
         * BehaviorSubject replays its latest value, so each new subscriber to validationStream or
         * valueStream gets the current value at once.
         */
        val valueSubject = BehaviorSubject.createDefault(initialValue)
        val validationStream: Observable<ResultWrapper<T>> = valueSubject.map { validator.create(it) }
        /**
         * hide() exposes the values without letting callers cast back to the subject and push
         * values; setValue is the only way in.
         */
        val valueStream: Observable<T> = valueSubject.hide()
        val currentValue: T get() = valueSubject.value!!

        fun isValid(): Boolean {
            // Runs the validator against the current value on each call, and returns false if the
            // subject holds no value.
            return valueSubject.value?.let {
                validator.create(it)
            } is ResultWrapper.ValidResult<*>
        }

        open fun setValue(value: T) {
            valueSubject.onNext(value)
        }

        /**
         * Starts with an empty string and is checked by TextLengthValidator with the given bounds.
         */
        class Text(val fieldId: String, val minLength: Int, val maxLength: Int):
            Field<String>(fieldId, "", TextLengthValidator(minLength, maxLength)) {

        }

    }


}
