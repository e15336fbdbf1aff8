/*
 * openSurface records the opener's executor and listener and returns the surface. requestClose
 * later posts that listener with this item, so the opener can drop whatever it keyed on the item.
 * Before any open, a close request does nothing. A second open replaces the first opener.
 */
package output

import android.view.Surface
import java.util.concurrent.Executor
import java.util.function.Consumer

/** An output that hands out its [surface] and asks the opener to close it. */
class SurfaceOutputItem(val surface: Surface) {
    private var executor: Executor? = null
    private var listener: Consumer<Any?>? = null

    fun openSurface(executor: Executor, listener: Consumer<Any?>): Surface {
        this.executor = executor
        this.listener = listener
        return surface
    }

    /** Runs the opener's listener on its executor. */
    fun requestClose() {
        executor?.execute { listener?.accept(this) }
    }
}
