/*
 * currentToken starts non-null and refresh replaces it with a new token. DispatchTask kind 11 is
 * expected to refresh only when it is handed the current token.
 */
package capture

import streams.SessionToken

/** Runs capture sessions, each under its own token, for the registered participants. */
class Controller {
    var currentToken: SessionToken? = SessionToken()
        private set
    val entries = ArrayList<Participant>()

    /** Starts a new session under a new token. */
    fun refresh() {
        currentToken = SessionToken()
    }
}
