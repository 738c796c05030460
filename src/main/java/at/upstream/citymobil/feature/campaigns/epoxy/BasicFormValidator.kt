/*
 * Decides whether a form may be submitted: validateForm walks the editable fields and asks
 * isFieldValid about each one, and only mandatory check boxes and text fields can fail.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.FormField

object BasicFormValidator {

    fun validateForm(formFields: List<FormField>, values: Map<String, Any>): Boolean {
        // Read-only fields are never checked, the loop stops at the first failing field, and an
        // empty list counts as valid.
        formFields.asSequence()
            .filter { !it.readonly }
            .forEach { field ->
                if (isFieldValid(field, values[field.key]).not()) {
                    return false
                }
            }
        return true
    }

    fun isFieldValid(field: FormField, value: Any?): Boolean {
        if (field.mandatory) {
            when (field) {
                is FormField.CheckBox ->
                    // a missing value falls back to the field's preset value
                    if (if (value == null) field.value else value == true) {
                        return true
                    }
                is FormField.TextField -> if ((if (value == null) field.value else value as? String)?.length ?: 0 > 0) {
                    return true
                }
                else -> return true
            }
            return false
        }
        return true
    }
}
