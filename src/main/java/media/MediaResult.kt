package media

/** What a capture produced. */
class MediaResult(val output: Any?)
