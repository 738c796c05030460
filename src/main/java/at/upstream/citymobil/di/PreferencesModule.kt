package at.upstream.citymobil.di

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

public object PreferencesModule {

	/**
	 * Mode 0 is Context.MODE_PRIVATE. The file names "app", "debug" and "tutorials" keep each set
	 * separate; renaming one loses its stored values.
	 */
	public fun provideAppPreferences(

	 application: Application

	): SharedPreferences = application.applicationContext.getSharedPreferences("app", 0)

	public fun provideDebugPreferences(

	 application: Application

	): SharedPreferences = application.applicationContext.getSharedPreferences("debug", 0)

	public fun provideDefaultPreferences(

	 application: Application

	): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application.applicationContext)

	public fun provideTutorialPreferences(

	 application: Application

	): SharedPreferences = application.applicationContext.getSharedPreferences("tutorials", 0)
}
