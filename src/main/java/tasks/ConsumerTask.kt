/*
 * Branches on kind. Kind 3 removes the SurfaceHost entry keyed by argument and ignores the
 * accepted value. Kind 1 stores the value as a RelayHolder's fault. Other kinds do nothing.
 */
package tasks

import app.dispatch.SurfaceHost
import java.util.function.Consumer
import relay.RelayHolder

/** Kind 3 removes an item's surface from its host; kind 1 keeps a fault on its holder. */
class ConsumerTask(val kind: Int, val target: Any?, val argument: Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            3 -> (target as SurfaceHost).surfaces.remove(argument)
            1 -> (target as RelayHolder).fault = value as Throwable
        }
    }
}
