/*
 * Holds one shared Play Billing client, the product details used to start purchases, and helpers
 * for clearing the cache, emailing support and splitting long text. Each billing call reaches the
 * client through a null-safe call, so nothing happens until initBillingClient has built it.
 * launchPurchaseFlow only reads subscriptionProductDetails and inAppProductDetails, which no code
 * here assigns, so a purchase launches only once they are filled.
 */
package app.purchase

import app.listener.PurchasesUpdatedHandler

import unnamed.FailureListener

import com.google.firebase.crashlytics.FirebaseCrashlytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import com.selsarel.android.readout.R
import com.selsarel.android.readout.activities.UpgradePage
import com.selsarel.android.readout.process.MyApplication
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BillingManager {
    /**
     * initBillingClient sets it once and never replaces an existing client.
     */
    @JvmStatic
    var billingClient: BillingClient? = null
    @JvmField
    var subscriptionProductDetails: ProductDetails? = null
    @JvmField
    var inAppProductDetails: ProductDetails? = null
    /**
     * Registered as the client's purchases-updated listener, so purchase flow results arrive
     * there.
     */
    val purchaseListener = PurchasesUpdatedHandler(12)

    /**
     * Only "subsc2" is queried as a subscription; every other id is queried as a one-time product.
     * Details arrive later in FailureListener(productId, 2), not as a return value.
     */
    @JvmStatic
    fun queryProductDetails(productId: String) {
        val productType = if (productId == "subsc2") "subs" else "inapp"

        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId).setProductType(productType).build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        billingClient?.queryProductDetailsAsync(params, FailureListener(productId, 2))
    }

    /**
     * Returns without launching when the needed details are null, or for "subsc2" when there is no
     * offer list or first offer token.
     */
    @JvmStatic
    fun launchPurchaseFlow(
        productId: String,
        upgradePageActivity: UpgradePage,
    ) {
        val billingFlowParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        if (productId == "subsc2") {
            val productDetails = subscriptionProductDetails
            productDetails ?: return
            billingFlowParamsBuilder.setProductDetails(productDetails)
            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails ?: return
            val offerToken = subscriptionOfferDetails.firstOrNull()?.offerToken ?: return
            // Subscriptions always launch with the first offer's token. An empty token throws.
            if (offerToken.isEmpty()) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            billingFlowParamsBuilder.setOfferToken(offerToken)
        } else {
            val productDetails = inAppProductDetails
            productDetails ?: return
            billingFlowParamsBuilder.setProductDetails(productDetails)
        }
        val builder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(billingFlowParamsBuilder.build())).build()
        billingClient?.launchBillingFlow(
            upgradePageActivity,
            builder,
        )
    }

    @JvmStatic
    fun handlePurchase(
        action: String,
        purchase: Purchase?,
    ) {
        // Creates the client if needed before connecting; PurchaseAcknowledgeHandler is called
        // back when billing setup finishes.
        initBillingClient()
        billingClient?.startConnection(PurchaseAcknowledgeHandler(action, purchase))
    }

    @JvmStatic
    fun clearCache(context: Context) {
        try {
            // Only direct entries are deleted; File.delete fails on non-empty subdirectories and
            // its false result is ignored, so their contents stay.
            context.externalCacheDir?.let { externalCacheDir ->
                if (externalCacheDir.exists()) {
                    externalCacheDir.listFiles()
                        ?.forEach { file ->
                            file.delete()
                        }
                }
            }
        } catch (exception: Exception) {
            // Separate tries let recordException run even when the log call fails; a failing
            // report is only printed.
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("キャッシュディレクトリを削除できませんでした。")
                } catch (logException: Exception) {
                    logException.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(exception)
            } catch (reportException: Exception) {
                reportException.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun initBillingClient() {
        if (billingClient != null) return
        val listener = purchaseListener
        val context = MyApplication.instance
        billingClient = BillingClient.newBuilder(context).setListener(listener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        try {
            FirebaseCrashlytics.getInstance().log("BillingClientを初期化しました")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    @JvmStatic
    fun sendSupportEmail(context: Context) {
        // A saved "purchasedType" is parsed by enum name, and an unknown name makes valueOf throw
        // IllegalArgumentException outside the try below; with none saved, the "purchased" flag
        // picks UNKNOWN_PURCHASE or NON_PAID.
        val purchasedState =
            context
                .getSharedPreferences("Data", Context.MODE_PRIVATE)
                .getString("purchasedType", null)?.let {
                    PurchaseType.valueOf(it)
                }
                ?: if (context
                        .getSharedPreferences("Data", Context.MODE_PRIVATE)
                        .getBoolean("purchased", false)
                ) {
                    PurchaseType.UNKNOWN_PURCHASE
                } else {
                    PurchaseType.NON_PAID
                }

        // Codes are chosen by ordinal, so they follow PurchaseType's declaration order and change
        // if its constants are reordered.
        val valueForLog =
            when (purchasedState.ordinal) {
                0 -> "00"
                1 -> "21"
                2 -> "11"
                else -> "31"
            }
        val androidVersion = Build.VERSION.SDK_INT

        // The header lines start at column 0, so trimIndent strips no indentation and only drops
        // the trailing whitespace-only line.
        val body =
            """AppName: Text to Speech
AppVersion: 7.6.3
AndroidVersion: $androidVersion
PurchaseState: $valueForLog

${context.getString(R.string.email_message).trimIndent()}
        """.trimIndent()

        val uri = Uri.parse("mailto:support@mail.example?body=${Uri.encode(body)}")
        val intentForText = Intent(Intent.ACTION_SENDTO).apply {
            data = uri
        }
        try {
            // Falls back from a mailto SENDTO intent to a SEND chooser with the same body, then to
            // a toast when no app handles either; any exception shows the error toast.
            if (intentForText.resolveActivity(context.packageManager) != null) {
                context.startActivity(intentForText)
            } else {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "message/rfc822"
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                    putExtra(Intent.EXTRA_TEXT, body)
                }
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(Intent.createChooser(intent, ""))
                } else {
                    Toast
                        .makeText(
                            context,
                            R.string.mail_app_not_found,
                            Toast.LENGTH_LONG,
                        ).show()
                }
            }
        } catch (exception: Exception) {
            Toast
                .makeText(
                    context,
                    R.string.error,
                    Toast.LENGTH_LONG,
                ).show()
        }
    }

    /**
     * Cuts text into chunks of up to 301 characters, ending each just after the first space at
     * index 200 or later when that space is within 300, else cutting hard at 300. For example, 450
     * characters with a space at 250 give 251 and 199, and 700 characters without spaces give 300,
     * 300 and 100.
     */
    fun splitMessage(message: String): ArrayList<String> {
        val result = ArrayList<String>()
        var partMessage: String
        var remainingMessage: String
        var splitIndex = message.indexOf(" ", 200)
        if (splitIndex != -1 && splitIndex <= 300) {
            partMessage = message.substring(0, splitIndex + 1)
            result.add(partMessage)
            remainingMessage = message.substring(splitIndex + 1)
        } else {
            // With no space in range, a message shorter than 300 characters makes this substring
            // throw StringIndexOutOfBoundsException, so such a message is the one chunk.
            if (message.length < 300) return arrayListOf(message)
            partMessage = message.substring(0, 300)
            result.add(partMessage)
            remainingMessage = message.substring(300)
        }

        // A remainder of 300 or fewer characters is the last chunk, even when empty because the
        // split space ended the message.
        if (remainingMessage.length > 300) {
            result.addAll(splitMessage(remainingMessage))
        } else {
            result.add(remainingMessage)
        }
        return result
    }

    /**
     * The request runs on the IO dispatcher and its result arrives later in
     * FailureListener(purchase, 3), so returning here does not mean the purchase is acknowledged.
     */
    suspend fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) { // 購入状態がPURCHASEDの場合
            // acknowledged が false の時
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()

                withContext(Dispatchers.IO) {
                    billingClient?.acknowledgePurchase(acknowledgePurchaseParams, FailureListener(purchase, 3))
                }
            }
        }
    }
}
