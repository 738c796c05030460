/*
 * Marker interface that extends VoucherCard and adds no members.
 */
package app.marker

interface BaseTag : VoucherCard
