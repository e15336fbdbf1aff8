package values

/** A published [value]. */
class ValueUpdate(val value: Any?)
