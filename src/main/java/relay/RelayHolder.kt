/*
 * errorConsumer is a ConsumerTask of kind 1, so any Throwable it accepts replaces fault.
 */
package relay

import capture.LevelState
import tasks.ConsumerTask

/** Relays the recorder's level to [levelState] and keeps its fault. */
class RelayHolder(val levelState: LevelState) {
    var fault: Throwable? = null
    val errorConsumer = ConsumerTask(1, this, null)
}
