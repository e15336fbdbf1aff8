/*
 * Registered in an ObserverGroup with an executor; each publish reaches onValue through that
 * executor.
 */
package streams

import values.ValueUpdate

/** Told of each published value. */
fun interface ValueObserver {
    fun onValue(update: ValueUpdate)
}
