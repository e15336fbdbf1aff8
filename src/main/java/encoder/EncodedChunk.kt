package encoder

/** Encoded output of the codec. */
class EncodedChunk(val bytes: ByteArray)
