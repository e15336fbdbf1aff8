package support

/** Holds the target that a session is bound to. */
class SessionHolder(val boundTarget: SessionTarget)
