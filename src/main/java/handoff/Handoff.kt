package handoff

import android.os.Handler
import java.util.function.Consumer

/** Hands requests to [receiver] on [runner]. */
class Handoff(val runner: Handler, val receiver: Consumer<HandoffRequest>)
