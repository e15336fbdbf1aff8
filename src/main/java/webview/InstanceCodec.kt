/*
 * Recurses into lists, so listOf(channel, "hi") becomes listOf(0, "hi") when channel was added
 * first. Unknown values and null pass through unchanged.
 */
package webview

import async.InstanceRegistry

/** Writes each registered instance as its identifier, in lists too, and other values as they are. */
class InstanceCodec(val instances: InstanceRegistry) {
    fun encode(value: Any?): Any? = if (value is List<*>) value.map { encode(it) } else instances.identifiers[value] ?: value
}
