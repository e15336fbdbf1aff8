/*
 * A shared stop flag; AudioInput.read returns early once stopped is true.
 */
package audio

import java.util.concurrent.atomic.AtomicBoolean

/** Whether an [AudioInput] has stopped reading. */
class SourceState {
    val stopped = AtomicBoolean()
}
