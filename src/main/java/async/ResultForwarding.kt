/*
 * Two one-line helpers that route a capture's result to sink.success or an error to sink.error.
 */
package async

import media.MediaResult

/** Hands a result or a failure to a [ResultSink]. */
object ResultForwarding {
    fun forward(result: MediaResult, sink: ResultSink) = sink.success(result)

    fun fail(sink: ResultSink, error: Throwable) = sink.error(error)
}
