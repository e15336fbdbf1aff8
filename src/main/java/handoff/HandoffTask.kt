/*
 * run calls the receiver on whatever thread runs it, such as runner's looper when the task is
 * posted there.
 */
package handoff

/** Hands [request] to the [source]'s receiver. */
class HandoffTask(val request: HandoffRequest, val source: Handoff) : Runnable {
    override fun run() = source.receiver.accept(request)
}
