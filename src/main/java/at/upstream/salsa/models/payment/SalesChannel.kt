/*
 * Declares an empty singleton object with no members, initialized on first access.
 */
package at.upstream.salsa.models.payment

object SalesChannel
