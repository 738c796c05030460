/*
 * Groups six injected managers and services in one object that Hilt can construct, so a consumer
 * takes them as a single dependency; it only holds references and adds no behavior.
 */
package app.managers

import javax.inject.Inject

import app.evnobex.EvnoBexManager
import app.dalrebex.DalreBexManager
import app.zensavik.ZensaVikService
import app.document.DocumentUploadApi
import app.payment2.PaymentManager
import location2.LocationManager2

class AppManagers @Inject constructor(
    val dalreBexManager: DalreBexManager,
    val evnoBexManager: EvnoBexManager,
    val paymentManager: PaymentManager,
    val companyLinkManager: ZensaVikService,
    val userManager: DocumentUploadApi,
    val locationManager: LocationManager2
)
