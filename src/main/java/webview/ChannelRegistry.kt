/*
 * codec builds a fresh InstanceCodec over the shared instances each time it is called.
 */
package webview

import async.InstanceRegistry
import channel.Messenger

/** The known [instances] and the host's [messenger]. */
class ChannelRegistry(val instances: InstanceRegistry, val messenger: Messenger) {
    fun codec() = InstanceCodec(instances)
}
