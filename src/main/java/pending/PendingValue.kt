package pending

import java.util.concurrent.CompletableFuture

/** A value that a capture produces later. */
class PendingValue : CompletableFuture<Any?>()
