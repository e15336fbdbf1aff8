/*
 * Encodes each message with InstanceCodec, so registered instances become identifiers, then sends
 * it on the channel name and passes the reply consumer through.
 */
package messaging

import channel.Messenger
import java.util.function.Consumer
import webview.InstanceCodec

/** Sends messages on the channel [name], encoded by [codec]. */
class ChannelCall(val messenger: Messenger, val name: String, val codec: InstanceCodec, val taskQueue: Any?, val kind: Int) {
    fun send(message: Any?, reply: Consumer<Any?>) = messenger.send(name, codec.encode(message), reply)
}
