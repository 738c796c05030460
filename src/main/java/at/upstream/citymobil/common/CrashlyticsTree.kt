package at.upstream.citymobil.common

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?
    ) {
        // Only WARN, ERROR, ASSERT and any other priorities not listed here go further. The lower
        // levels are dropped.
        if (priority == android.util.Log.VERBOSE || priority == android.util.Log.DEBUG || priority == android.util.Log.INFO) {
            // verbose, debug and info messages are not sent to Crashlytics
            return
        }
        val crashlytics = FirebaseCrashlytics.getInstance()

        // Warnings become log breadcrumbs only and never separate exception reports.
        if (priority == android.util.Log.WARN) {
            // warnings only go to the Crashlytics log
            crashlytics.log(message)
            return
        }

        // all other messages are recorded as exceptions
        if (throwable == null) {
            // With no throwable, a LoggedException is created here. Its stack trace therefore
            // starts inside this class and Timber, so those frames are trimmed off.
            var cleanException: LoggedException = LoggedException(message)
            // stack trace of the logging call
            var cleanStack: Array<StackTraceElement> = cleanException.stackTrace

            // try to find the entry point to our code,
            // report that instead of our internal stack
            val index: Int = cleanStack.indexOfFirst { stackTraceElement ->
                ignoredStackClassNames.none { stackTraceElement.className.contains(it) }
            }

            // If every frame matches an ignored name, the full trace is reported unchanged.
            if (index < 0) {
               crashlytics.log("Could not find stacktrace entry point");
            } else {
                cleanException.stackTrace = cleanStack.copyOfRange(index, cleanStack.size)
            }

            crashlytics.recordException(cleanException)
        } else {
            // The message is logged separately because the throwable is recorded with its own
            // trace as-is.
            crashlytics.log(message)
            crashlytics.recordException(throwable)
        }
    }

    companion object {
        /**
         * Names are matched with contains, so nested classes such as Timber$... are skipped too.
         */
        private val ignoredStackClassNames = arrayOf(
            CrashlyticsTree::class.java.name,
            Timber::class.java.name
        )
    }
}
