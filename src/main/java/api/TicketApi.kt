package api

/**
 * The ticket service api (HttpModule.provideTicketApi). Nothing in the app calls an endpoint of it.
 */
interface TicketApi
