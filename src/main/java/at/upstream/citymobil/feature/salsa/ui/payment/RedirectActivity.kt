/*
 * Forwards the incoming intent's data URI to TicketsActivity, then finishes in onCreate, so this
 * screen does not stay on the back stack.
 */
package at.upstream.citymobil.feature.salsa.ui.payment

import android.app.Activity
import android.os.Bundle

import at.upstream.citymobil.feature.tickets.list.TicketsActivity

import timber.log.Timber

class RedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("RedirectActivity")
        startActivity(TicketsActivity.createIntent(this, intent.data))
        finish()
    }
}
