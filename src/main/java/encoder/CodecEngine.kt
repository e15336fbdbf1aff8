/*
 * Holds a codec's state, a lock, and the completers and buffer slots still waiting. handleError
 * sets state 8, the error state, and posts onError to callbackExecutor.
 */
package encoder

import completion.Completer
import java.util.concurrent.Executor

/** Drives a codec, telling [callback] on [callbackExecutor]; [state] counts from 1. */
class CodecEngine(val tag: String, val callback: EngineCallback, val callbackExecutor: Executor) {
    val lock = Any()
    var state = 1
    val pendingCompleters = mutableSetOf<Completer>()
    val pendingSlots = mutableSetOf<BufferSlot>()

    /** Moves to the error state and hands the error to the callback. */
    fun handleError(code: Int, message: String?, cause: Throwable?) {
        state = 8
        // The callback runs wherever callbackExecutor runs it; with a direct executor it runs
        // before handleError returns.
        callbackExecutor.execute { callback.onError(code, message, cause) }
    }
}
