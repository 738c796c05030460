/*
 * A shared click listener that ignores every click.
 */
package at.upstream.citymobil.feature.tickets.buy

import android.view.View

object NoOpClickListener : View.OnClickListener{

    override fun onClick(v: View?) {}
}
