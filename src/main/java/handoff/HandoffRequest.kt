package handoff

/** A request handed to a [Handoff]'s receiver. */
class HandoffRequest
