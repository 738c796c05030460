/*
 * An empty object with no members, kept in the dependency-injection package.
 */
package at.upstream.citymobil.di

public object AppModuleProperties
