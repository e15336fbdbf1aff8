/*
 * A Runnable whose kind 3 releases the AudioRecord; any other kind does nothing.
 */
package audio

/** Kind 3 releases the [worker]'s AudioRecord. */
class WorkerTask(val worker: AudioWorker, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> worker.record.release()
        }
    }
}
