/*
 * Acknowledges the purchase through BillingManager, doing nothing when it is null.
 */
package app.purchase

import com.android.billingclient.api.Purchase

suspend fun NullablePurchaseAcknowledger(purchase: Purchase?) {
    purchase?.let {
        BillingManager.acknowledgePurchase(it)
    }
}
