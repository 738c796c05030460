package at.upstream.citymobil.api

/**
 * The user account api (HttpModule.provideUpstreamAuthApi). Nothing in the app calls an endpoint
 * of it.
 */
interface UpstreamAuthApi
