/*
 * ResultForwarding calls success with a result and error with a failure.
 */
package async

import media.MediaResult

/** Receives the result of a capture, or why it failed. */
interface ResultSink {
    fun success(result: MediaResult)

    fun error(error: Throwable)
}
