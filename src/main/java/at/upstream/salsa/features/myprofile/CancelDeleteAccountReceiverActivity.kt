/*
 * Refreshes the session when opened and then always opens the shop. In onCreate it requests the
 * current or a new access token on an IO thread, and either result leads to openShop. The
 * subscription is tied to destroyDisposables. openShop starts the shop and finishes this activity.
 */
package at.upstream.salsa.features.myprofile

import at.upstream.salsa.base.BaseActivity

import android.content.Intent
import android.os.Bundle
import at.upstream.salsa.R
import at.upstream.salsa.features.shop.ShopActivity
import app.auth.AuthManager
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.addTo

@AndroidEntryPoint(BaseActivity::class)
class CancelDeleteAccountReceiverActivity : Hilt_CancelDeleteAccountReceiverActivity() {

    @Inject
    lateinit var authStateManager: AuthManager

    private fun openShop() {
        val shopIntent = ShopActivity.createIntent(this, source = ShopActivity.Source.MyProfile)
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing ShopActivity and hands it
        // the intent instead of creating a new instance.
        shopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(shopIntent)
        // Finishing removes this activity, so Back does not return to it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g)

        // the shop is opened whether the session update succeeds or not
        Completable.fromCallable { authStateManager.getCurrentOrNewAccessToken(true) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(::openShop) { openShop() }
            .addTo(destroyDisposables)
    }
}
