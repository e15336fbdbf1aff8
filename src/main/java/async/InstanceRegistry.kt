/*
 * Numbers instances by identity rather than by equals, so InstanceCodec can write them as
 * identifiers.
 */
package async

import java.util.IdentityHashMap

/** Gives each added instance an identifier, matching instances by reference. */
class InstanceRegistry {
    val identifiers = IdentityHashMap<Any, Long>()

    /**
     * getOrPut keeps an existing id, and a new instance gets the current size, so ids run 0, 1, 2
     * in order of adding.
     */
    fun add(instance: Any): Long = identifiers.getOrPut(instance) { identifiers.size.toLong() }

    fun contains(instance: Any?): Boolean = identifiers.containsKey(instance)
}
