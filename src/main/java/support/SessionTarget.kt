/*
 * selection starts empty. DispatchTask kind 3 is expected to replace it with a deduplicated set.
 */
package support

/** Keeps the selection handed to it. */
class SessionTarget {
    var selection: Set<Any?> = emptySet()
}
