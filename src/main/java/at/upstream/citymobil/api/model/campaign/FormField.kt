/*
 * Models the fields of a campaign form as a sealed hierarchy of data classes, each with a
 * Moshi-generated JSON adapter. Every subtype shares four mutable properties and adds its own
 * payload, plus a TYPE constant with its type string. The companion factories build header and
 * space fields in code, filling type from those constants.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class FormField {
    abstract var type: String
    abstract var key: String
    abstract var readonly: Boolean
    abstract var mandatory: Boolean

    companion object {
        /**
         * Builds a read-only, non-mandatory header whose title goes into label; key defaults to an
         * empty string.
         */
        fun header(title: String, key: String = "") = Header(Header.TYPE, key, true, false, title)

        /**
         * The size argument becomes Space.size, a height in dp, so space() with no arguments gives
         * a 16 dp gap.
         */
        fun space(sizeDp: Int = 16, key: String = "") = Space(Space.TYPE, key, true, false, sizeDp)
    }

    @JsonClass(generateAdapter = true)
    data class Header(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String
    ) : FormField() {
        companion object {
            const val TYPE = "header"
        }
    }

    @JsonClass(generateAdapter = true)
    data class Label(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val value: String
    ) : FormField() {
        companion object {
            const val TYPE = "label"
        }
    }

    @JsonClass(generateAdapter = true)
    data class TextField(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String,
        val format: Format,
        val value: String?
    ) : FormField() {
        companion object {
            const val TYPE = "textfield"
        }

    }

    @JsonClass(generateAdapter = true)
    data class CheckBox(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String,
        val value: Boolean = false
    ) : FormField() {
        companion object {
            const val TYPE = "checkbox"
        }
    }

    @JsonClass(generateAdapter = true)
    data class Link(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String,
        val value: String
    ) : FormField() {
        companion object {
            const val TYPE = "link"
        }
    }

    @JsonClass(generateAdapter = true)
    data class Space(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        // height in dp
        val size: Int
    ) : FormField() {
        companion object {
            const val TYPE = "space"
        }
    }

    @JsonClass(generateAdapter = false)
    enum class Format {
        @Json(name = "text")
        Text,

        @Json(name = "textMultiLine")
        TextMultiLine,

        @Json(name = "textEmailAddress")
        TextEmailAddress,

        @Json(name = "textUri")
        TextUri,

        @Json(name = "number")
        Number,

        @Json(name = "phone")
        Phone
    }
}
