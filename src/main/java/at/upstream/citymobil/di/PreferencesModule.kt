/*
 * Hilt module providing four SharedPreferences files, told apart by @Named qualifiers, plus a
 * DebugStorage built over the "debug" file. None of these are scoped. Android caches
 * SharedPreferences by file name, so repeated injections of one name share the same data.
 */
package at.upstream.citymobil.di

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import at.upstream.citymobil.feature.debug.DebugStorage
import javax.inject.Named

@Module
@InstallIn(SingletonComponent::class)
public object PreferencesModule {

	/**
	 * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. The same mode is used
	 * for "debug" and "tutorials".
	 */
	@Provides
	@Named("app")
	public fun provideAppPreferences(

	 application: Application

	): SharedPreferences = application.applicationContext.getSharedPreferences("app", 0)

	@Provides
	@Named("debug")
	public fun provideDebugPreferences(

	 application: Application

	): SharedPreferences = application.applicationContext.getSharedPreferences("debug", 0)

	/**
	 * Unlike the three named files, this returns the package's default preferences file from
	 * PreferenceManager.
	 */
	@Provides
	@Named("default")
	public fun provideDefaultPreferences(

	 application: Application

	): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application.applicationContext)

	@Provides
	@Named("tutorials")
	public fun provideTutorialPreferences(

	 application: Application

	): SharedPreferences = application.applicationContext.getSharedPreferences("tutorials", 0)

	/**
	 * The debug settings (base URL overrides per HttpModule.ApiName alias) live in the "debug" file.
	 */
	@Provides
	public fun provideDebugStorage(@Named("debug") preferences: SharedPreferences): DebugStorage = DebugStorage(preferences)
}
