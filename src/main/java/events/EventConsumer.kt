/*
 * DispatchTask kinds outside the handled ones, such as -1, hand their StateEvent to accept.
 */
package events

import support.StateEvent

/** Takes state events. */
fun interface EventConsumer {
    fun accept(event: StateEvent)
}
