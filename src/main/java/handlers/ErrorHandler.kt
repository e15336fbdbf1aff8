/*
 * BillingWrapper.e passes its PurchasesError straight to onError.
 */
package handlers

import com.revenuecat.purchases.PurchasesError

/** Told of a purchase error. */
fun interface ErrorHandler {
    fun onError(error: PurchasesError)
}
