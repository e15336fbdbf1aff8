// Stand-in for the billing library's store product handler: the store has no products to give.
package com.revenuecat.purchases.amazon.handler

import com.amazon.device.iap.model.RequestId
import com.revenuecat.purchases.PurchasesError

/** Keeps pending product requests by their RequestId. */
class ProductDataHandler {
    val pendingRequests = mutableMapOf<RequestId, (PurchasesError) -> Unit>()

    companion object {
        /** Ends the request [id] with an error. */
        fun a(handler: ProductDataHandler, id: RequestId) {
            handler.pendingRequests.remove(id)?.invoke(PurchasesError("No products"))
        }
    }
}
