/*
 * Marker interface that extends BaseTag, and through it VoucherCard, without adding members.
 */
package app.marker

interface DerivedTag : BaseTag
