package streams

import capture.Controller
import capture.Participant

/** The [members] registered with [owner]. */
open class Registration(val owner: Controller, val members: MutableCollection<Participant>)
