/*
 * accept stores the answer whatever kind is, and replaces any earlier answer.
 */
package webview

import bridge.Reply
import java.util.function.Consumer

/** Kind 1 hands the host's answer to [reply]. */
class ReplyCallback(val kind: Int, val reply: Reply) : Consumer<Any?> {
    override fun accept(answer: Any?) {
        reply.answer = answer
    }
}
