/*
 * answer stays null until ReplyCallback stores what the host sent back.
 */
package bridge

/** Keeps the answer that the host gave. */
class Reply(val kind: Int) {
    var answer: Any? = null
}
