/*
 * Takes the first purchase query's result, then starts an in-app product query whose handler
 * receives the earlier purchases and whether that first query succeeded.
 */
package app.ads

import android.util.Log
import app.purchase.BillingManager
import app.purchase.PurchaseType
import app.transition.PurchasesResponseHandler
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.jvm.internal.Ref

class BillingListener(
    val onResult: ((PurchaseType) -> Unit)?,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResultSubs: BillingResult,
        purchasesSubs: List<Purchase>,
    ) {
        var fetched = Ref.BooleanRef()
        val debug = billingResultSubs.responseCode
        // Code 0 is OK and -1 is SERVICE_DISCONNECTED; only OK marks the result as fetched, but
        // the second query runs either way.
        if (debug == 0) {
            fetched.element = true
        } else if (debug == -1) {
            Log.i("yoshi", "接続できませんでした")
        }
        val builder = QueryPurchasesParams.newBuilder().setProductType("inapp")
        val billingClient = BillingManager.billingClient
        // With no billing client nothing is queried and onResult is not called from here.
        billingClient?.queryPurchasesAsync(builder.build(), PurchasesResponseHandler(2, fetched, purchasesSubs, onResult))
    }
}
