/*
 * After fail, later get or join calls throw the error, wrapped.
 */
package completion

import java.util.concurrent.CompletableFuture

/** Completed with a value, or failed with an error. */
class Completer : CompletableFuture<Any?>() {
    fun fail(error: Throwable) {
        completeExceptionally(error)
    }
}
