// Stand-in for the billing library's dispatcher, which is served only as an Android archive.
package com.revenuecat.purchases.common

/** Runs what it is handed. */
class Dispatcher {
    companion object {
        fun a(runnable: Runnable, dispatcher: Dispatcher) = runnable.run()
    }
}
