/*
 * Checks that CreationExtras compare and hash by their entries whatever the insertion order, and
 * print as CreationExtras(extras={...}). It also checks that MutableCreationExtras keeps its own
 * map, apart from the one it was built from.
 */
package app.creation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CreationExtrasTest {
    @Test
    fun equalityFollowsTheEntriesAndCopiesAreShallow() {
        val first = object : CreationExtras() {}.apply { extras["a"] = 1; extras["b"] = 2 }
        val second = MutableCreationExtras(object : CreationExtras() {}.apply { extras["b"] = 2; extras["a"] = 1 })
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
        assertEquals("CreationExtras(extras={a=1, b=2})", first.toString())

        // Adding to the copy's map must leave the source's map and its equality unchanged.
        second.extras["c"] = 3
        assertFalse(first.extras.containsKey("c"))
        assertNotEquals(first, second)
    }
}
