package capture

import java.util.function.Consumer

/** Forwards each [UpdateEvent] to [listener]. */
class UpdateForwarder(val listener: Consumer<UpdateEvent>)
