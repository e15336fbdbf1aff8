/*
 * Maps observers to executors. publish posts one DispatchTask kind 21 per entry, carrying the
 * entry and the update, so each observer is told on its own executor.
 */
package encoder

import app.dispatch.DispatchTask
import java.util.concurrent.Executor
import streams.ValueObserver
import values.ValueUpdate

/** Observers, each told on its own executor. */
class ObserverGroup {
    val observers = mutableMapOf<ValueObserver, Executor>()

    fun publish(update: ValueUpdate) {
        for (entry in observers.entries) entry.value.execute(DispatchTask(21, entry, update))
    }
}
