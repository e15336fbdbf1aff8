/*
 * ordinalOf subtracts one, so state 1 gives 0, state 8 gives 7, and 0 gives -1.
 */
package support

/** States count from 1, ordinals from 0. */
object StateOrdinals {
    fun ordinalOf(state: Int) = state - 1
}
