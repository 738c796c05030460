/*
 * Activity that hosts the settings screen; its onCreate does nothing besides set the
 * activity_settings layout.
 */
package at.upstream.citymobil.feature.settings

import at.upstream.core.common.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_SettingsActivity from this annotation, with BaseActivity as its base.
 */
@AndroidEntryPoint(BaseActivity::class)
class SettingsActivity : Hilt_SettingsActivity() {

    companion object {
        fun createIntent(ctx: Context) = Intent(ctx, SettingsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
    }
}
