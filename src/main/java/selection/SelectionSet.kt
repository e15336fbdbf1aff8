package selection

/** The selected [items]. */
class SelectionSet(val items: Collection<Any?>)
