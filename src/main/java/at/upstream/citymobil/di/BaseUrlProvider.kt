/*
 * Holds one method, getBaseUrl, which answers every call with null.
 */
package at.upstream.citymobil.di

import okhttp3.HttpUrl

public class BaseUrlProvider {

	public fun getBaseUrl(): HttpUrl? {
		return null
	}
}
