/*
 * Declares the SalsaHeaders singleton object, which has no members.
 */
package at.upstream.salsa.api.services

object SalsaHeaders {
}
