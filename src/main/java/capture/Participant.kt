package capture

/** Takes part in a [Controller]'s sessions. */
class Participant
