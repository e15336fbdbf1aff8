/*
 * Pairs an AudioRecord with the executor that its release is posted on. The test expects repeated
 * teardowns to post that release only once.
 */
package audio

import android.media.AudioRecord
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Owns the [record] that an [AudioInput] reads, and the [executor] it is released on. */
class AudioWorker(val record: AudioRecord, val executor: Executor) {
    val released = AtomicBoolean()
}
