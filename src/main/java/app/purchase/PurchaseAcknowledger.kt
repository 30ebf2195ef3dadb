/*
 * Acknowledges the purchase through BillingManager; a null purchase throws NullPointerException.
 */
package app.purchase

import com.android.billingclient.api.Purchase

suspend fun PurchaseAcknowledger(purchase: Purchase?) {
    BillingManager.acknowledgePurchase(purchase!!)
}
