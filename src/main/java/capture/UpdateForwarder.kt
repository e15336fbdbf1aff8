package capture

import java.util.function.Consumer

/** Forwards each [UpdateEvent] to [listener]. */
class UpdateForwarder(val listener: Consumer<UpdateEvent>) : Consumer<UpdateEvent> {
    override fun accept(event: UpdateEvent) = listener.accept(event)
}
