/*
 * BillingWrapper.d runs the request and hands it the wrapper it was given.
 */
package requests

import com.revenuecat.purchases.google.BillingWrapper

/** A billing request waiting for the wrapper. */
fun interface PendingRequest {
    fun run(wrapper: BillingWrapper)
}
