/*
 * hasReset starts false. CallbackTask kind 4 sets it, and after that, format changes are only
 * logged.
 */
package encoder

/** The codec's callbacks for [engine]; once reset they only log. */
class CodecCallbacks(val engine: CodecEngine) {
    var hasReset = false
}
