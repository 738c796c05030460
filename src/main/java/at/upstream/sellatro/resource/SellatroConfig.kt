/*
 * Empty singleton object with no members or state.
 */
package at.upstream.sellatro.resource

object SellatroConfig
