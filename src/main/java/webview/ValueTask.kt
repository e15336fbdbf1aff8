/*
 * get returns the same stored value every time it is called.
 */
package webview

import java.util.function.Supplier

/** Supplies [value]. */
class ValueTask(val kind: Int, val value: Any?) : Supplier<Any?> {
    override fun get() = value
}
