/*
 * Nests a sealed result type whose only shown variant is Cancel.
 */
package at.upstream.core.testing

class TestTask {

    sealed class Result {
        data object Cancel : Result()
    }
}
