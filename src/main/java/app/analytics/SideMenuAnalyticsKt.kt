/*
 * Extension functions on Analytics that each log one side menu tap as a "select_content" event,
 * with a single "content_type" parameter built by params(...) naming the entry. None takes
 * arguments or returns a value, so a caller picks the function that matches the tapped entry.
 * Adding an entry means adding another function with a new "sidemenu_" value.
 */
package app.analytics

import at.upstream.core.common.Analytics

fun Analytics.trackSidemenuKonto() {
  trackEvent("select_content", params("content_type" to "sidemenu_konto"))
}

fun Analytics.trackSidemenuBetriebsinfo() {
  trackEvent("select_content", params("content_type" to "sidemenu_betriebsinfo"))
}

fun Analytics.trackSidemenuFavoriten() {
  trackEvent("select_content", params("content_type" to "sidemenu_favoriten"))
}

fun Analytics.trackSidemenuLinien() {
  trackEvent("select_content", params("content_type" to "sidemenu_linien"))
}

fun Analytics.trackSidemenuLogin() {
  trackEvent("select_content", params("content_type" to "sidemenu_login"))
}

fun Analytics.trackSidemenuMobilitaetsservice() {
  trackEvent("select_content", params("content_type" to "sidemenu_mobilitaetsservice"))
}

fun Analytics.trackSidemenuMeldungen() {
  trackEvent("select_content", params("content_type" to "sidemenu_meldungen"))
}

/**
 * Uses the bare "sidemenu" value with no suffix, so it shares the event name but not the content
 * type of the entry-specific calls.
 */
fun Analytics.trackSidemenu() {
  trackEvent("select_content", params("content_type" to "sidemenu"))
}

fun Analytics.trackSidemenuRoute() {
  trackEvent("select_content", params("content_type" to "sidemenu_route"))
}

fun Analytics.trackSidemenuService() {
  trackEvent("select_content", params("content_type" to "sidemenu_service"))
}

fun Analytics.trackSidemenuEinstellungen() {
  trackEvent("select_content", params("content_type" to "sidemenu_einstellungen"))
}

fun Analytics.trackSidemenuTickets() {
  trackEvent("select_content", params("content_type" to "sidemenu_tickets"))
}

fun Analytics.trackSidemenuDvp() {
  trackEvent("select_content", params("content_type" to "sidemenu_dvp"))
}
