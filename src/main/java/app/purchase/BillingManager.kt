package app.purchase

import com.google.firebase.crashlytics.FirebaseCrashlytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import app.listener.PurchasesUpdatedHandler
import com.selsarel.android.readout.R
import com.selsarel.android.readout.activities.UpgradePage
import com.selsarel.android.readout.process.MyApplication
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzco
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import l3.a_2
import l3.b_2
import l3.d_2
import l3.f_2
import l3.h0_2
import l3.h_2
import l3.i_2
import l3.j0_2
import l3.m_2
import l3.p_2
import l3.q_2
import l3.u_2
import l3.v_2
import l3.w_2
import unnamed.FailureListener
import x2.k_2

/**
 * One shared client and cached product details serve the whole process. initBillingClient creates
 * the client at most once.
 */
object BillingManager {
    var billingClient: d_2? = null
    var subscriptionProductDetails: q_2? = null
    var inAppProductDetails: q_2? = null
    val purchaseListener = PurchasesUpdatedHandler(12)

    fun queryProductDetails(productId: String) {
        // Only "subsc2" is queried as "subs"; every other id is queried as "inapp".
        val productType = if (productId == "subsc2") "subs" else "inapp"

        val productBuilder = u_2()
        productBuilder.a = productId
        productBuilder.b = productType
        if ("first_party" == productType) {
            throw IllegalArgumentException(
                "Serialized doc id must be provided for first party products.",
            )
        }
        if (productBuilder.a == null) {
            throw IllegalArgumentException(
                "Product id must be provided.",
            )
        }
        if (productBuilder.b == null) {
            throw IllegalArgumentException(
                "Product type must be provided.",
            )
        }
        val productList = listOf(v_2(productBuilder))
        val paramsBuilder = f2.d_2()
        if (productList.isEmpty()) {
            throw IllegalArgumentException(
                "Product list cannot be empty.",
            )
        }
        val productTypeSet: MutableSet<String> = HashSet()
        for (productDetail in productList) {
            // Entries of type "play_pass_subs" are left out of the same-type check.
            if ("play_pass_subs" != productDetail.b) {
                productTypeSet.add(productDetail.b)
            }
        }
        if (productTypeSet.size > 1) {
            throw IllegalArgumentException(
                "All products should be of the same product type.",
            )
        }
        paramsBuilder.i = zzco.zzk(productList)
        if (paramsBuilder.i == null) {
            throw IllegalArgumentException(
                "Product list must be set to a non empty list.",
            )
        }

        val params = w_2(paramsBuilder)
        // If initBillingClient has not run yet, billingClient is null and the query is silently
        // skipped.
        billingClient?.q(params, FailureListener(productId, 2))
    }

    fun launchPurchaseFlow(
        productId: String,
        upgradePageActivity: UpgradePage,
    ) {
        val productDetailsParamsList: ArrayList<f_2>
        val billingFlowParamsBuilder = k_2()
        if (productId == "subsc2") {
            val productDetails = subscriptionProductDetails
            // Returns without launching anything while the cached details for the chosen type are
            // still null.
            productDetails ?: return
            billingFlowParamsBuilder.i = productDetails
            val subscriptionOfferDetails = productDetails.h ?: return
            // Only the first subscription offer is used. An empty offer list or a null token
            // returns silently.
            val offerToken = (subscriptionOfferDetails.firstOrNull() as p_2?)?.a ?: return
            productDetails.a()
                ?.let { oneTimePurchaseOfferDetails ->
                    oneTimePurchaseOfferDetails.b?.let { offerIdToken: String ->
                        billingFlowParamsBuilder.n = offerIdToken
                    }
                }
            // This token overwrites any value set from a() above, so subscriptions always launch
            // with the first offer's token. An empty token throws instead.
            if (offerToken.isEmpty()) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            billingFlowParamsBuilder.n = offerToken
        } else {
            val productDetails = inAppProductDetails
            productDetails ?: return
            billingFlowParamsBuilder.i = productDetails
            productDetails.a()?.let { oneTimePurchaseOfferDetails ->
                oneTimePurchaseOfferDetails.b?.let { offerIdToken: String ->
                    billingFlowParamsBuilder.n = offerIdToken
                }
            }
        }
        productDetailsParamsList = ArrayList(listOf(billingFlowParamsBuilder.b()))
        val productDetailsParamsListLocal = productDetailsParamsList
        if (productDetailsParamsListLocal.isNotEmpty()) {
            productDetailsParamsListLocal.forEach(j0_2())
        } else {
            throw java.lang.IllegalArgumentException(
                "Details of the products must be provided.",
            )
        }

        val builder = i_2()
        builder.a =
            productDetailsParamsListLocal.isNotEmpty() &&
            productDetailsParamsListLocal[0].a.d().isNotEmpty()
        builder.b = null
        builder.c = null
        val oldToken = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
        val oldId = if (TextUtils.isEmpty(null)) 0 else 1
        if (oldToken != 0 && oldId != 0) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        val subscriptionUpdateParams = h_2()
        subscriptionUpdateParams.c = null
        subscriptionUpdateParams.b = 0
        subscriptionUpdateParams.d = null
        builder.d = subscriptionUpdateParams
        builder.f = ArrayList()
        builder.g = false
        builder.e = zzco.zzk(productDetailsParamsListLocal)
        // A null client means no purchase flow is launched and no error is raised.
        billingClient?.p(
            upgradePageActivity,
            builder,
        )
    }

    fun handlePurchase(
        purchaseToken: String,
        purchase: Purchase,
    ) {
        // Creates the client first if needed, so this call works even before any other billing
        // call.
        initBillingClient()
        billingClient?.s(PurchaseAcknowledgeHandler(purchaseToken, purchase))
    }

    fun clearCache(context: Context) {
        try {
            // Only direct children are deleted, and File.delete fails on non-empty subdirectories.
            // A null external cache dir skips everything.
            context.externalCacheDir?.let { externalCacheDir ->
                if (externalCacheDir.exists()) {
                    externalCacheDir.listFiles()
                        ?.forEach { file ->
                            file.delete()
                        }
                }
            }
        } catch (exception: Exception) {
            // Logging and reporting failures are caught separately, so clearCache does not
            // propagate an Exception.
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

    fun initBillingClient() {
        // This makes the method idempotent: a second call keeps the existing client and its
        // listener.
        if (billingClient != null) return
        val listener = purchaseListener
        val context = MyApplication.defaultConfig.getContext()
        // The context returned by getContext must be a MyApplication, otherwise this cast throws
        // ClassCastException.
        val clientBuilder = b_2(context as MyApplication)
        clientBuilder.c = listener
        val pendingPurchasesParams = m_2()
        pendingPurchasesParams.a = true
        pendingPurchasesParams.b = false
        clientBuilder.a = pendingPurchasesParams
        if (clientBuilder.c == null) {
            throw IllegalArgumentException(
                "Please provide a valid listener for purchases updates.",
            )
        }

        // Pending purchases for one-time products are enabled just above, so this requirement
        // holds for the builder built here.
        if (clientBuilder.a == null || !clientBuilder.a.a) {
            throw IllegalArgumentException(
                "Pending purchases for one-time products must be supported.",
            )
        }
        billingClient = if (clientBuilder.c != null) {
            if (clientBuilder.a()) {
                h0_2(clientBuilder.a, context, clientBuilder.c)
            } else {
                d_2(clientBuilder.a, context, clientBuilder.c)
            }
        } else {
            if (clientBuilder.a()) h0_2(clientBuilder.a, context) else d_2(clientBuilder.a, context)
        }
        try {
            FirebaseCrashlytics.getInstance().log("BillingClientを初期化しました")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun sendSupportEmail(context: Context) {
        // A stored "purchasedType" wins but must be a PurchaseType constant name. Otherwise
        // valueOf throws, and this happens outside the try. Without it, the "purchased" flag picks
        // the fallback.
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

        // The code depends on declaration order in PurchaseType. Reordering the constants changes
        // the code reported for each state.
        val valueForLog =
            when (purchasedState.ordinal) {
                0 -> "00"
                1 -> "21"
                2 -> "11"
                else -> "31"
            }
        val androidVersion = Build.VERSION.SDK_INT

        val body =
            """AppName: Text to Speech
AppVersion: 7.6.3
AndroidVersion: $androidVersion
PurchaseState: $valueForLog

${context.getString(R.string.email_message).trimIndent()}
        """.trimIndent()

        // The body is URI-encoded because it travels in the mailto query string.
        val uri = Uri.parse("mailto:support@mail.example?body=${Uri.encode(body)}")
        val intentForText = Intent(Intent.ACTION_SENDTO).apply {
            data = uri
        }
        try {
            // The mailto SENDTO intent is tried first, then a SEND chooser, then a toast when no
            // mail app resolves.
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
     * Splits text into chunks of at most 301 characters. For example, 650 chars with spaces at 250
     * and 520 give 251, 270 and 129.
     */
    fun splitMessage(message: String): ArrayList<String> {
        val result = ArrayList<String>()
        var partMessage: String
        var remainingMessage: String
        // The split point is the first space at index 200 or later, if it lies at or before 300.
        // The space stays in the first part.
        var splitIndex = message.indexOf(" ", 200)
        if (splitIndex != -1 && splitIndex <= 300) {
            partMessage = message.substring(0, splitIndex + 1)
            result.add(partMessage)
            remainingMessage = message.substring(splitIndex + 1)
        } else {
            // With no space in range, a message shorter than 300 characters makes this substring
            // throw StringIndexOutOfBoundsException.
            partMessage = message.substring(0, 300)
            result.add(partMessage)
            remainingMessage = message.substring(300)
        }

        // Longer remainders recurse; a remainder of 300 or fewer characters is added as-is, even
        // if empty.
        if (remainingMessage.length > 300) {
            result.addAll(splitMessage(remainingMessage))
        } else {
            result.add(remainingMessage)
        }
        return result
    }

    suspend fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.b() == 1) { // 購入状態がPURCHASEDの場合
            val purchaseJson = purchase.c
            // acknowledged が false の時
            if (!purchaseJson.optBoolean("acknowledged", true)) {
                val acknowledgePurchaseParams = a_2(0, 0)
                // "token" is preferred, with "purchaseToken" as the fallback.
                acknowledgePurchaseParams.i =
                    purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))

                // The call runs on the IO dispatcher. A null client skips it.
                withContext(Dispatchers.IO) {
                    billingClient?.a(acknowledgePurchaseParams)
                }
            }
        }
    }
}
