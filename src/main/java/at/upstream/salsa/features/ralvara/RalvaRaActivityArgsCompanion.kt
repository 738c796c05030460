/*
 * Holds no members; its private constructor prevents creating instances.
 */
package at.upstream.salsa.features.ralvara

class RalvaRaActivityArgsCompanion private constructor() {
}
