/*
 * Creates the main-thread HandlerDispatcher and tries to back it with a Handler that posts
 * asynchronous messages. From API 28, createHandler calls Handler.createAsync through reflection.
 * Below API 28 it uses the three-argument constructor. It falls back to a plain Handler when async
 * is false or that constructor is missing.
 */
package app.coroutines.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.HandlerDispatcher

@JvmField
val main: HandlerDispatcher? = try {
    HandlerDispatcherImpl(createHandler(Looper.getMainLooper(), true))
} catch (e: Throwable) {
    null
}

@VisibleForTesting
fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            val factory = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            return factory.invoke(null, looper) as Handler
        }
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
        }
    }

    return Handler(looper)
}

fun createDispatcher(handler: Handler, name: String): HandlerDispatcher = HandlerDispatcherImpl(handler, name)

@Volatile private var choreographer: Choreographer? = null
