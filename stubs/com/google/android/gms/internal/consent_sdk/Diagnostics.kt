// Stand-in for the consent helper, which no registry serves.
package com.google.android.gms.internal.consent_sdk

/** Names states and builds error values. */
object Diagnostics {
    fun stateName(state: Int) = state.toString()

    fun error(code: String, message: String, details: Any?) = Triple(code, message, details)
}
