/*
 * In debug builds, logs every subscribe, item, error, dispose and complete event of an Observable
 * to Timber under a tag prefixed with RxLog. Otherwise the same Observable is returned untouched.
 */
package at.upstream.salsa.util

import at.upstream.salsa.models.common.SalsaConfig
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber

/**
 * Log with timber
 */
fun <T : Any> Observable<T>.logEvents(tag: String, trim: Int = 180, valueFormatter: (T) -> String = { t -> t.toString() }): Observable<T> {
    return if (SalsaConfig.isDebug()) {
        doOnSubscribe { logToTimber(tag, "OnSubscribed") }
                .doOnNext { t -> logToTimber(tag, "OnNext (${valueFormatter.formatTrimmed(t, trim)})") }
                .doOnError { e -> logToTimber(tag, "OnError ${e.message}") }
                .doOnDispose { logDispose(tag) }
                .doOnComplete { logComplete(tag) }
    } else this
}

private fun logDispose(tag: String) {
    logToTimber(tag, "OnDispose")
}

private fun logComplete(tag: String) {
    logToTimber(tag, "OnComplete")
}

private fun logToTimber(tag: String, message: String) {
    Timber.tag("RxLog: $tag").d(message)
}

/**
 * With trim 180, a 200-character string keeps its first 179 characters plus an ellipsis, 180 in
 * all. A trim of zero or less turns trimming off.
 */
private fun <T> ((T) -> String).formatTrimmed(value: T, trim: Int): String {
    var valueToLog = invoke(value)
    if (trim > 0 && valueToLog.length > trim) valueToLog = valueToLog.substring(0, trim - 1) + "\u2026"
    return valueToLog
}
