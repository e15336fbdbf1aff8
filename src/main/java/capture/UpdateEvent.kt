package capture

/** Tells a listener that the capture changed. */
class UpdateEvent
