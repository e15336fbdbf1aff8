/*
 * deliver hands over a ValueTask, and the value comes from its get.
 */
package encoder

import webview.ValueTask

/** Told of the engine's output and errors. */
interface EngineCallback {
    fun onChunk(chunk: EncodedChunk)

    fun deliver(task: ValueTask)

    fun onError(code: Int, message: String?, cause: Throwable?)
}
