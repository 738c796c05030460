/*
 * Turns the values currently held by a LayoutBuilder's field views into a flat JSON request body
 * keyed by field name. Only fields flagged sendToServer are included.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.google.gson.JsonObject
import org.threeten.bp.format.DateTimeFormatter

object LayoutUtil {
    fun buildRequestBody(layoutBuilder: LayoutBuilder): JsonObject {
        val json = JsonObject()
        val dateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

        for ((field, view) in layoutBuilder.fieldMap) {
            if (field.sendToServer) {
                // SELECT sends the selected item's id and DATE sends an ISO local date or an empty
                // string when unset. CHECKBOX sends the checked state, and any other type sends
                // the view's text.
                when (field.fieldType) {
                    "SELECT" -> {
                        json.addProperty(field.name, (view as LayoutViewSelect?)?.getSelectedValue()?.itemId)
                    }
                    "DATE" -> {
                        json.addProperty(field.name, (view as LayoutViewDate).date?.format(dateTimeFormatter).orEmpty())
                    }
                    "CHECKBOX" -> {
                        json.addProperty(field.name, (view as LayoutViewCheckBox?)?.isChecked)
                    }
                    else -> {
                        json.addProperty(field.name, view.getTextValue())
                    }
                }
            }
        }

        return json
    }
}
