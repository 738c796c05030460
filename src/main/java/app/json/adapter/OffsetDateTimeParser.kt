package app.json.adapter

import app.format.toViennaZone
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Malformed text throws DateTimeParseException rather than producing null.
 */
internal val OffsetDateTimeParser: (String, DateTimeFormatter) -> OffsetDateTime = { text, formatter ->
    // The parsed value gets an Offset which matches the timezone of Vienna.
    val value = OffsetDateTime.parse(text, formatter)!!
    value.toViennaZone()
}
