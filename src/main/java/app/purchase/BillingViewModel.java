package app.purchase;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.i1_2;
import androidx.lifecycle.j1_2;

import app.transition.SharedHelpers;
import app.ui.TtsAction;
import ka.b1_2;
import ka.o0_2;
import o6.f_2;
import kotlinx.coroutines.CoroutineDispatcher;

public final class BillingViewModel {
    public static final SharedHelpers companion = new SharedHelpers(9, 0);

    /**
     * Volatile, so an instance written on one thread is seen by the others.
     */
    public static volatile BillingViewModel instance = null;


    /**
     * Starts as NON_PAID, so observers get a value before any billing query returns.
     */
    public final i0_2<PurchaseType> purchaseTypeLive = new i0_2(PurchaseType.NON_PAID);

    public final i0_2<String> messageLive = new i0_2("");

    public final i0_2<String> errorLive = new i0_2("");

    // purchaseTypeLive mapped through TtsAction
    public final g0_2 purchaseStateLive;

    public BillingViewModel() {
        TtsAction ttstatus = new TtsAction(6);

        g0_2 mergedLiveDataAlias;
        // The derived value is seeded from the current purchase type, unless purchaseTypeLive.e is
        // e0_2.k, in which case it starts at 0.
        if (this.purchaseTypeLive.e != e0_2.k) {
            mergedLiveDataAlias = new g0_2(ttstatus.invoke(this.purchaseTypeLive.d()));
        } else {
            mergedLiveDataAlias = new g0_2(0);
        }

        i1_2 transformationResultLiveData = new i1_2(mergedLiveDataAlias, ttstatus, 0);
        j1_2 liveDataMerger0 = new j1_2(0, transformationResultLiveData);
        f0_2 source = new f0_2(this.purchaseTypeLive, liveDataMerger0);
        f0_2 existingSource = (f0_2) ((n.g_2) mergedLiveDataAlias.m).b(this.purchaseTypeLive, source);
        // Adding the same source again is allowed only with the same observer; a different
        // observer throws.
        if (existingSource != null && existingSource.i != liveDataMerger0) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        // The source is attached right away only when mergedLiveDataAlias.c is positive.
        if (existingSource == null && mergedLiveDataAlias.c > 0) {
            this.purchaseTypeLive.f(source);
        }
        this.purchaseStateLive = mergedLiveDataAlias;
    }

    public final void refreshPurchaseType(final PurchaseType purchaseType) {
        Intrinsics.checkNotNullParameter(purchaseType, "type");
        b1_2 scope = b1_2.b;
        d_2 dispatcher = o0_2.a;
        // The post itself happens in PostPurchaseTypeCoroutine, launched on kotlinx.coroutines.Dispatchers.getMain().
        f_2.j(scope, kotlinx.coroutines.Dispatchers.getMain(), 0,
                new PostPurchaseTypeCoroutine(this, purchaseType, null), 2);
    }
}
