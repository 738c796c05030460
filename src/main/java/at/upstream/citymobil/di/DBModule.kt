/*
 * Hilt module that builds the Room database once for the whole app and registers every migration
 * that UpstreamDatabase lists.
 */
package at.upstream.citymobil.di

import android.app.Application
import androidx.room.Room
import at.upstream.citymobil.db.UpstreamDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
public object DBModule {

	@Provides
	@Singleton
	public fun createDatabase(

	 application: Application

	): UpstreamDatabase {
		// Uses the application context and the file name "db". The migrations array is spread so
		// that each upgrade step is added.
		return Room.databaseBuilder(application.applicationContext, UpstreamDatabase::class.java, "db")
				.addMigrations(*UpstreamDatabase.migrations)
				.build()
	}
}
