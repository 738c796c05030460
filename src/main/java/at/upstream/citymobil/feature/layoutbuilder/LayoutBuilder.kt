/*
 * Turns a LayoutDefForm into Android views inside a parent ViewGroup and keeps track of them for
 * later lookup and validation. buildForm clears the parent and fieldMap, then dispatches each
 * field on its fieldType string to a matching LayoutView subclass. Each view is built with the
 * shared Callback, added to the parent, stored in fieldMap under its field, and reported through
 * onFieldCreated. Lookups and validation read fieldMap only, so they see nothing until buildForm
 * has run, and they see only the most recent form.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.view.LayoutInflater
import android.view.ViewGroup
import timber.log.Timber

/**
 * Every Callback method has an empty default body, so an implementer overrides only the events it
 * needs.
 */
class LayoutBuilder(private val callback: Callback) {

    /**
     * mutableMapOf keeps insertion order, so iteration and every find follow the order of the
     * form's fields. A field equal to an earlier key replaces that key's view here, but both views
     * stay in the parent.
     */
    val fieldMap = mutableMapOf<LayoutDefField, LayoutView>()

    fun buildForm(
        form: LayoutDefForm,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions? = null
    ) {
        // Clearing both means a rebuild never leaves views or map entries from a previous form.
        parent.removeAllViews()
        fieldMap.clear()

        form.fields.forEach { buildField(it, parent, inflater, options) }
    }

    fun validateInputFields(): Boolean {
        // Read-only fields are skipped. The loop returns false at the first invalid field, so
        // isValid is not called on later fields. An empty map yields true.
        fieldMap.forEach { fieldToValidate ->
            val isFieldValid = fieldToValidate.run {
                key.readOnly || value.isValid()
            }
            if (!isFieldValid) {
                return false
            }
        }

        return true
    }

    /**
     * Returns the first match in form order, or null when no field has that name.
     */
    fun findFieldByName(fieldName: String) = fieldMap.keys.firstOrNull { field -> field.name == fieldName }

    /**
     * Returns null both when no field has the name and when the field has no stored view.
     */
    fun findViewByFieldName(fieldName: String) = findFieldByName(fieldName)?.let { fieldMap[it] }

    fun findFieldByTypeEmail() = findFieldByType(FIELD_TYPE_NAME_EMAIL)

    fun findFieldViewByTypeDate() = findFieldViewByFieldType(FIELD_TYPE_NAME_DATE)

    private fun buildField(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        // Matching is exact and case-sensitive. For example, "TEXT" yields LayoutViewEditText, but
        // "text" falls into the else branch.
        val layoutView = when (field.fieldType) {
            FIELD_TYPE_NAME_BUTTON -> buildFieldButton(field, parent, inflater, options)
            FIELD_TYPE_NAME_CHECKBOX -> buildFieldCheckbox(field, parent, inflater, options)
            FIELD_TYPE_NAME_DATE -> buildFieldDate(field, parent, inflater, options)
            FIELD_TYPE_NAME_EDITTEXT -> buildFieldEditText(field, parent, inflater, options)
            FIELD_TYPE_NAME_EMAIL -> buildFieldEmail(field, parent, inflater, options)
            FIELD_TYPE_NAME_HEADER -> buildFieldHeader(field, parent, inflater, options)
            FIELD_TYPE_NAME_LABEL -> buildFieldLabel(field, parent, inflater, options)
            FIELD_TYPE_NAME_PASSWORD -> buildFieldPassword(field, parent, inflater, options)
            FIELD_TYPE_NAME_SEPARATOR -> buildFieldSeparator(field, parent, inflater, options)
            FIELD_TYPE_NAME_SELECT -> buildFieldSelect(field, parent, inflater, options)
            else -> {
                // An unknown type is only logged at debug level. No view is added and no map entry
                // or callback follows.
                Timber.d("Unknown field type ${field.fieldType}")
                null
            }
        }

        // The map entry and onFieldCreated come only after the view has been built and attached to
        // the parent.
        layoutView?.let {
            fieldMap[field] = it
            callback.onFieldCreated(field, it)
        }
    }

    private fun buildFieldButton(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewButton(parent.context).apply {
        // The view gets the shared callback here, which is how its later input events reach the
        // Callback methods.
        build(callback, field, inflater, options)
        // Each builder follows the same order: create the view with the parent's context, build
        // it, then add it to the parent.
        parent.addView(this)
    }

    private fun buildFieldCheckbox(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewCheckBox(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldDate(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewDate(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldEditText(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewEditText(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldEmail(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewEmail(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldHeader(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewHeader(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldLabel(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewLabel(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldPassword(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewPassword(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldSelect(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewSelect(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    private fun buildFieldSeparator(
        field: LayoutDefField,
        parent: ViewGroup,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) = LayoutViewSeparator(parent.context).apply {
        build(callback, field, inflater, options)
        parent.addView(this)
    }

    /**
     * Returns the first field of that type in form order, or null when there is none.
     */
    private fun findFieldByType(fieldType: String) = fieldMap.keys.find { it.fieldType == fieldType }

    private fun findFieldViewByFieldType(fieldType: String) = findFieldByType(fieldType)?.let { fieldMap[it] }

    interface Callback {
        fun onPasswordChanged() {}
        fun onPasswordConfirmChanged() {}
        fun onValueChanged() {}
        fun onEditTextChanged(field: LayoutDefField) {}
        fun onCheckBoxTextClicked(field: LayoutDefField) {}
        fun onCheckBoxCheckChanged(field: LayoutDefField) {}
        fun onDateChanged(field: LayoutDefField) {}
        fun onFieldCreated(field: LayoutDefField, view: LayoutView) {}
        fun onFocusChanged(gainFocus: Boolean) {}
    }

    companion object {
        /**
         * These are the exact fieldType strings buildField compares against. The edit-text type
         * uses "TEXT".
         */
        const val FIELD_TYPE_NAME_BUTTON = "BUTTON"
        const val FIELD_TYPE_NAME_CHECKBOX = "CHECKBOX"
        const val FIELD_TYPE_NAME_DATE = "DATE"
        const val FIELD_TYPE_NAME_EDITTEXT = "TEXT"
        const val FIELD_TYPE_NAME_EMAIL = "EMAIL"
        const val FIELD_TYPE_NAME_HEADER = "HEADER"
        const val FIELD_TYPE_NAME_LABEL = "LABEL"
        const val FIELD_TYPE_NAME_PASSWORD = "PASSWORD"
        const val FIELD_TYPE_NAME_SELECT = "SELECT"
        const val FIELD_TYPE_NAME_SEPARATOR = "SEPARATOR"
    }
}
