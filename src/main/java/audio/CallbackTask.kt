/*
 * A Runnable whose kind 4 sets hasReset on the codec callbacks; any other kind does nothing.
 */
package audio

import encoder.CodecCallbacks

/** Kind 4 marks [callbacks] as reset. */
class CallbackTask(val kind: Int, val callbacks: CodecCallbacks) : Runnable {
    override fun run() {
        when (kind) {
            4 -> callbacks.hasReset = true
        }
    }
}
