package at.upstream.citymobil.feature

import android.content.Intent
import dagger.BindsOptionalOf
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

/**
 * The side menu's optional entries (BaseDrawerActivity): news and digital vouchers are shown only
 * where a module of the build provides the intent of their screen under these names.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class DrawerModule {

    @BindsOptionalOf
    @Named(NEWS)
    abstract fun newsIntent(): Intent

    @BindsOptionalOf
    @Named(VOUCHERS)
    abstract fun vouchersIntent(): Intent

    companion object {
        const val NEWS = "news"
        const val VOUCHERS = "vouchers"
    }
}
