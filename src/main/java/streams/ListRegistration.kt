package streams

import capture.Controller
import capture.Participant

/** A [Registration] whose members are a list. */
class ListRegistration(owner: Controller, members: MutableList<Participant>) : Registration(owner, members)
