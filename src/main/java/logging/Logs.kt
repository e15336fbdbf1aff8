/*
 * logMessage writes at debug level; logWithCause writes at warning level with the throwable's
 * stack trace.
 */
package logging

import android.util.Log

/** Writes to the Android log. */
object Logs {
    fun logMessage(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun logWithCause(tag: String, message: String, cause: Throwable) {
        Log.w(tag, message, cause)
    }
}
