package app.services

import at.upstream.core.common.Analytics

/**
 * Sends an service "Barrierefreiheitserklärung" event.
 */
fun Analytics.logServiceAccessibilityStatement() = logEvent(
    "select_content",
    params("content_type" to "service_barrierefeiheitserklaerung")
)

/**
 * Sends an service "Beförderung" event.
 */
fun Analytics.logServiceTransport() = logEvent(
    "select_content",
    params("content_type" to "service_befoerderung")
)

/**
 * Sends an service "Kontakt" event.
 */
fun Analytics.logServiceContact() = logEvent(
    "select_content",
    params("content_type" to "service_kontakt")
)


/**
 * Sends an service "FAQ" event.
 */
fun Analytics.logServiceFaq() = logEvent(
    "select_content",
    params("content_type" to "service_faq")
)

/**
 * Sends an service "Hausordnung" event.
 */
fun Analytics.logServiceHouseRules() = logEvent(
    "select_content",
    params("content_type" to "service_hausordnung")
)

/**
 * Sends an service "Impressum" event.
 */
fun Analytics.logServiceImprint() = logEvent(
    "select_content",
    params("content_type" to "service_impressum")
)

/**
 * Sends an service "Info" event.
 */
fun Analytics.logServiceInfo() = logEvent(
    "select_content",
    params("content_type" to "service_info")
)

/**
 * Sends an service "Infoticket Kontakt" event.
 */
fun Analytics.logServiceContactInfoTicket() = logEvent(
    "select_content",
    params("content_type" to "service_kontakt_infoticket")
)

/**
 * Sends an service "Infoticket Kontakt + Stelle" event.
 */
fun Analytics.logServiceContactInfoTicketPlace(itemID: String) = logEvent(
    "select_content",
    params(
        "content_type" to "service_kontakt_infoticket_stelle",
        "item_id" to itemID
    )
)

/**
 * Sends an service "Lizenzhinweise" event.
 */
fun Analytics.logServiceLicenses() = logEvent(
    "select_content",
    params("content_type" to "service_lizenzhinweise")
)

/**
 * Sends an service "Fundservice Kontakt" event.
 */
fun Analytics.logServiceContactLostAndFound() = logEvent(
    "select_content",
    params("content_type" to "service_kontakt_fundservice")
)


/**
 * Sends an service "Netzpläne" event.
 */
fun Analytics.logServiceNetworkMaps() = logEvent(
    "select_content",
    params("content_type" to "service_netzplaene")
)

/**
 * Sends an service "Datenschutzerklärung" event.
 */
fun Analytics.logServicePrivacy() = logEvent(
    "select_content",
    params("content_type" to "service_datenschutz")
)

/**
 * Sends an service "Zeichenlegende" event.
 */
fun Analytics.logServiceSymbolLegend() = logEvent(
    "select_content",
    params("content_type" to "service_zeichenlegende")
)

/**
 * Sends an service "AGB" event.
 */
fun Analytics.logServiceTerms() = logEvent(
    "select_content",
    params("content_type" to "service_agb")
)

/**
 * Sends an service "Was ist neu" event.
 */
fun Analytics.logServiceWhatsNew() = logEvent(
    "select_content",
    params("content_type" to "service_wasistneu")
)
