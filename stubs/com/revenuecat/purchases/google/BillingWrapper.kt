// Stand-in for the billing library's store wrapper, which is served only as an Android archive.
package com.revenuecat.purchases.google

import com.revenuecat.purchases.PurchasesError
import handlers.ErrorHandler
import requests.PendingRequest

/** Runs pending requests and hands errors on. */
class BillingWrapper {
    companion object {
        fun d(request: PendingRequest, wrapper: BillingWrapper) = request.run(wrapper)

        fun e(handler: ErrorHandler, error: PurchasesError) = handler.onError(error)
    }
}
