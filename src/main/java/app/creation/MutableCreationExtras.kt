package app.creation

/**
 * [CreationExtras] that starts with a copy of the entries of [initialExtras].
 */
class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {

    /**
     * This is a shallow copy, so later puts on either map do not affect the other, but the values
     * themselves are shared.
     */
    init {
        extras.putAll(initialExtras.extras)
    }
}
