/*
 * ChannelCall passes its encoded message to send, and the host answers through the reply consumer.
 */
package channel

import java.util.function.Consumer

/** The host's side of the channels: sends a message on a channel and answers through [reply]. */
fun interface Messenger {
    fun send(channel: String, message: Any?, reply: Consumer<Any?>)
}
