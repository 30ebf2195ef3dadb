package app.ads

import android.util.Log
import app.purchase.BillingManager
import app.transition.PurchasesResponseHandler
import kotlin.jvm.internal.Ref

class BillingListener(
    val onResult: (Boolean) -> Unit,
) : n6.c_2, l3.s_2 {
    override fun d(
        billingResultSubs: l3.k_2,
        purchasesSubs: List<Any>,
    ) {
        var fetched = Ref.BooleanRef()
        val debug = billingResultSubs.a
        // Only result 0 marks purchases as fetched; other codes leave it false.
        if (debug == 0) {
            fetched.element = true
        } else if (debug == -1) {
            Log.i("yoshi", "接続できませんでした")
        }
        val builder = l3.a_2(2, 0)
        builder.i = "inapp"
        val billingClient = BillingManager.getBillingClient()
        // With no billing client, no query runs and onResult is not called on this path.
        billingClient?.r(builder.a(), PurchasesResponseHandler(2, fetched, purchasesSubs, onResult))
    }

    override fun onConsentInfoUpdateFailure(error: n6.g_2) {
        Log.w("yoshi", "requestConsentInfoUpdate failed: " + error.a + " : " + error.b)
        // A consent update failure reports false to the caller.
        onResult.invoke(false)
    }
}
