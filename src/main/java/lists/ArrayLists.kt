/*
 * fromArray copies the array into a new ArrayList, so later changes to either leave the other
 * alone.
 */
package lists

/** Builds array lists. */
object ArrayLists {
    fun fromArray(array: Array<Any?>): ArrayList<Any?> = ArrayList(array.asList())
}
