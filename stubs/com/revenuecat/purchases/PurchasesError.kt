// Stand-in for the billing library's error, which is served only as an Android archive.
package com.revenuecat.purchases

/** A billing error and its [message]. */
class PurchasesError(val message: String)
