// Stand-in for the consent helper, which no registry serves.
package com.google.android.gms.internal.consent_sdk

/** Names states and builds error values. */
object D2_2 {
    fun A(state: Int) = state.toString()

    fun r(code: String, message: String, details: Any?) = Triple(code, message, details)
}
