package datetime

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Midnight at the start of this date, in this value's own offset.
 */
fun OffsetDateTime.startOfDay(): OffsetDateTime = truncatedTo(ChronoUnit.DAYS)
