/*
 * Wraps a Play Billing client tied to one activity and an optional dialog. The constructor builds
 * the client with a purchase listener, and connection() must be called to start a connection whose
 * OK result runs one action picked by a string. Product details fetched per SKU are kept in two
 * fields and shown as prices in the dialog, and billingFlow() can only start a purchase once those
 * fields are set. Purchased but unacknowledged items are acknowledged on coroutines, which save a
 * "purchased" flag and report to mListener, and memoryClean() ends the connection and drops every
 * reference.
 */
package com.selsarel.android.readout

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.TextView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Billing(var activity: Activity?, var dialog: Dialog? = null){

    private var billingClient: BillingClient? = null
    var skuGetsugaku: SkuDetails? = null
    var skuKaikiri: SkuDetails? = null
    private var purchasesUpdatedListener: PurchasesUpdatedListener? = null
    var mListener: BillingListener? = null

    init{

        // Each purchase is passed to handlePurchase on its own GlobalScope coroutine, so several
        // acknowledgements can run at the same time; a cancel or any other error is only logged.
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.i("taro", "購入されました")
                for (purchase in purchases) {
                    Log.i("taro",purchase.toString())
                    GlobalScope.launch{
                        handlePurchase(purchase)
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.i("taro", "購入をキャンセルされました")
            } else {
                Log.i("taro", "購入エラーです")
            }
        }

        // activity must be non-null when the object is built, or the !! throws here.
        billingClient =
            BillingClient.newBuilder(activity!!).setListener(purchasesUpdatedListener!!).enablePendingPurchases()
                .build()
    }

    /**
     * Each call starts a new connection, and the action runs only when setup returns OK; an
     * unknown mokuteki or a null purchase does nothing. "priceSet" queries "subsc" and "kaikiri"
     * separately, so their callbacks can fill the two SKU fields in either order.
     */
    fun connection(mokuteki:String,purchase: Purchase? = null) {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    if(mokuteki == "kakunin"){
                        queryInAppPurchases()
                    }else if(mokuteki == "priceSet"){
                        querySkuDetails("subsc")
                        querySkuDetails("kaikiri")
                    }else if(mokuteki == "syonin"){
                        GlobalScope.launch{
                            purchase?.let{
                                handlePurchase(it)
                            }
                        }
                    }else if(mokuteki == "consume"){
                        purchase?.let {it ->
                            val purchaseToken = it.purchaseToken
                            consume(purchaseToken)
                        }
                    }
                } else {
                    Log.i("taro", "接続エラー")
                }
            }
            // Nothing is retried on disconnect, so a later action needs another connection() call.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    internal fun querySkuDetails(s: String){
        val skuList = ArrayList<String>()
        skuList.add(s)

        val params = SkuDetailsParams.newBuilder()

        // Only the ID "subsc" is queried as a subscription; every other ID is queried as an in-app
        // product.
        if(s == "subsc"){
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        }else{
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        }
        billingClient?.querySkuDetailsAsync(params.build()){ billingResult, skuDetailsList ->
            if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                skuDetailsList?.let {
                    getPrice(it,s)
                }
            }else{
                Log.i("taro","アイテム確認エラー")
            }
        }
    }

    private fun getPrice(skuDetailsList: List<SkuDetails>,label:String){
        // Runs on the main thread because it writes to views, and reads only the first entry, so
        // the list must not be empty.
        GlobalScope.launch(Dispatchers.Main){
            Log.i("taro",skuDetailsList.toString())
            val skuDetail = skuDetailsList[0]
            val price = skuDetail.price

            // For example, label "subsc" stores the details in skuGetsugaku and writes the price
            // to R.id.price, while "kaikiri" uses skuKaikiri and R.id.kaikiri_price; with no
            // dialog only the field is set.
            val priceView = if(label == "subsc"){
                this@Billing.skuGetsugaku = skuDetail
                this@Billing.dialog?.findViewById<TextView>(R.id.price)
            }else{
                this@Billing.skuKaikiri = skuDetail
                this@Billing.dialog?.findViewById<TextView>(R.id.kaikiri_price)
            }
            priceView?.text = price
        }
    }

    /**
     * Does nothing until querySkuDetails has filled the matching field, and the result of the
     * purchase comes to purchasesUpdatedListener, not back to this method.
     */
    fun billingFlow(label:String){
        val sku = if(label == "subsc"){
            skuGetsugaku
        }else{
            skuKaikiri
        }

        val params:BillingFlowParams? = sku?.let{
            BillingFlowParams.newBuilder().setSkuDetails(sku).build()
        }

        params?.let{
            billingClient?.launchBillingFlow(activity!!,it)?.let{
                it.responseCode
            }
        }
    }

    /**
     * The in-app query is started inside the subscription callback, so the listener gets one list
     * with subscriptions first, then in-app purchases. It is called only when the in-app query is
     * OK, whatever the subscription query returned.
     */
    fun queryInAppPurchases(){
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS){ billingResultSubs, purchasesSubs ->
            Log.i("taro",billingResultSubs.responseCode.toString())
            if (billingResultSubs.responseCode ==BillingClient.BillingResponseCode.OK) {
                Log.i("taro", "購入した商品" + purchasesSubs)
            } else if (billingResultSubs.responseCode ==BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Log.i("taro", "接続できませんでした")
            }

            billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP){billingResultInapp, purchasesInapp ->

                Log.i("taro",billingResultInapp.responseCode.toString())
                if (billingResultInapp.responseCode ==BillingClient.BillingResponseCode.OK) {
                    Log.i("taro", "購入した商品" + purchasesInapp)
                    this.mListener?.onReturnPurchases(purchasesSubs + purchasesInapp)
                } else if (billingResultInapp.responseCode ==BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    Log.i("taro", "接続できませんでした")
                }
            }
        }
    }

    // 購入済みで未承認の商品を acknowledgePurchase() で承認し、結果をリスナーに通知する。
    suspend fun handlePurchase(purchase:Purchase) {

        // 商品が購入済みで、まだ承認されていないことをチェックする
        if ( purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged ) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
            // acknowledgePurchase reports through a callback, so withContext can return before the
            // result arrives. The flag is saved and onSyonin is called inside that callback.
            withContext(Dispatchers.IO){
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) { result ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.i("taro", "承認しました")
                        // Sets "purchased" to true in the private "Data" preferences; apply()
                        // writes to disk in the background.
                        val sharedPreferences = activity!!.getSharedPreferences("Data",
                            Context.MODE_PRIVATE)
                        with (sharedPreferences.edit()) {
                            putBoolean("purchased",true)
                            apply()
                        }
                        mListener?.onSyonin(true)
                    } else {
                        Log.i("taro", "承認に失敗しました")
                        mListener?.onSyonin(false)
                    }
                }
            }
        }
    }

    /**
     * Consuming a purchase lets the same in-app item be bought again; only success is logged.
     */
    internal fun consume(purchaseToken:String) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

        billingClient?.consumeAsync(consumeParams) { billingResult, outToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.i("taro","アイテムを消費しました")
            }
        }
    }

    /**
     * Gets the combined purchase list from queryInAppPurchases and the acknowledgement result from
     * handlePurchase.
     */
    interface BillingListener{
        fun onReturnPurchases(purchases:List<Purchase>)
        fun onSyonin(syonin:Boolean)
    }

    /**
     * After this call the client is gone and init does not run again, so a new Billing object is
     * needed to use billing again.
     */
    fun memoryClean(){
        mListener = null
        billingClient?.endConnection()
        billingClient = null
        purchasesUpdatedListener = null
        skuGetsugaku = null
        skuKaikiri = null
        activity = null
        dialog = null
    }
}
