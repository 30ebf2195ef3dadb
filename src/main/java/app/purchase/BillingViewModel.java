/*
 * Holds purchase state as LiveData, usually reached through one shared instance.
 * refreshPurchaseType launches a main-thread coroutine that writes purchaseTypeLive, and
 * purchaseStateLive follows that value; messageLive and errorLive carry price text set by
 * SubscriptionStateCoroutine.
 */
package app.purchase;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.ui.TtsAction;

public final class BillingViewModel {
    /**
     * volatile lets every thread that reads without the lock see a fully built instance.
     */
    public static volatile BillingViewModel instance = null;


    public final MutableLiveData<PurchaseType> purchaseTypeLive = new MutableLiveData(PurchaseType.NON_PAID);

    public final MutableLiveData<String> messageLive = new MutableLiveData("");

    public final MutableLiveData<String> errorLive = new MutableLiveData("");

    // purchaseTypeLive mapped through TtsAction
    public final LiveData<Boolean> purchaseStateLive;

    public BillingViewModel() {
        TtsAction ttstatus = new TtsAction(6);

        this.purchaseStateLive = Transformations.map(this.purchaseTypeLive, ttstatus);
    }

    /**
     * Thread-safe double-checked singleton.
     */
    public static BillingViewModel getSharedInstance() {
        BillingViewModel sInstance = BillingViewModel.instance;
        if (sInstance == null) {
            synchronized (BillingViewModel.class) {
                // Reading again under the lock keeps two racing threads from each building an
                // instance.
                sInstance = BillingViewModel.instance;
                if (sInstance == null) {
                    sInstance = new BillingViewModel();
                    BillingViewModel.instance = sInstance;
                }
            }
        }
        return sInstance;
    }

    public final void refreshPurchaseType(final PurchaseType purchaseType) {
        Intrinsics.checkNotNullParameter(purchaseType, "type");
        // setValue needs the main thread, so the write goes to Dispatchers.getMain(); this method
        // can be called from any thread and returns before the value changes.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getMain(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, new PostPurchaseTypeCoroutine(this, purchaseType, null));
    }
}
