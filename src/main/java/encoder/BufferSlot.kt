package encoder

/** A codec buffer that the engine waits on. */
class BufferSlot
