package streams

/** Names one capture session. */
class SessionToken
