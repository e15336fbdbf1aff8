// Stand-in for the billing library's store user data handler: the store has no user data to give.
package com.revenuecat.purchases.amazon.handler

import com.amazon.device.iap.model.RequestId
import com.revenuecat.purchases.PurchasesError

/** Keeps pending user data requests by their RequestId. */
class UserDataHandler {
    val pendingRequests = mutableMapOf<RequestId, (PurchasesError) -> Unit>()

    companion object {
        /** Ends the request [id] with an error. */
        fun a(handler: UserDataHandler, id: RequestId) {
            handler.pendingRequests.remove(id)?.invoke(PurchasesError("No user data"))
        }
    }
}
