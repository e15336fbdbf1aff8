package app.creation

import java.util.LinkedHashMap

/**
 * Holds extra values in insertion order; equality and hash code follow the stored entries.
 */
abstract class CreationExtras {
    /**
     * The LinkedHashMap keeps insertion order for iteration and toString, but equality ignores
     * that order.
     */
    val extras = LinkedHashMap<Any?, Any?>()

    /**
     * Two instances are equal when their entries match, whatever their concrete subclass or
     * insertion order.
     */
    final override fun equals(other: Any?): Boolean {
        if (other is CreationExtras) {
            if (extras == other.extras) {
                return true
            }
        }
        return false
    }

    /**
     * This hash uses only the entries, matching equals.
     */
    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String = "CreationExtras(extras=$extras)"
}
