package support

/** A change of state, handed to an event consumer. */
class StateEvent
