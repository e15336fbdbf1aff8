package audio

/** A fault of the audio capture, handed to the recorder's error consumer. */
class CaptureFault(message: String) : Exception(message)
