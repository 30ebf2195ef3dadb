package app.edit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.widgets.WebViewEditText;
import com.google.android.gms.ads.internal.client.zzbb;
import com.google.android.gms.ads.internal.client.zzbk;
import com.google.android.gms.ads.internal.util.client.zzf;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.zzauz;
import com.google.android.gms.internal.ads.zzfcq;
import com.google.android.gms.internal.ads.zzflh;
import com.google.android.gms.internal.ads.zzfll;
import com.google.android.gms.internal.ads.zzfmj;
import com.google.android.gms.internal.consent_sdk.zzbr;
import com.google.android.gms.internal.consent_sdk.zzg;

import analytics.Analytics;
import bridge.BridgeStub;
import consent.ConsentFormController;
import consent.ConsentFormListener;
import nativebridge.NativeBridgeOwner;
import nativebridge.WebViewNativeBridgeOwner;

import java.util.Locale;

public final class MultiWebViewClient extends WebViewClient {
    // Selects which kind of owner this client serves and how each callback behaves.
    public final int kind;
    /**
     * Must be an instance of the type its kind casts to; a mismatch is not caught here and throws
     * ClassCastException only when a callback for that kind first fires.
     */
    public final Object owner;

    /**
     * Nothing checks that owner matches kind, so callers must keep the two consistent.
     */
    public MultiWebViewClient(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Shortcut that fixes kind 3, the only kind that casts owner to zzbr.
     */
    public MultiWebViewClient(zzbr consentDialogState) {
        this.kind = 3;
        this.owner = consentDialogState;
    }

    /**
     * For kinds 2 and 4 the dead WebView is destroyed and true is returned, which tells the
     * platform the loss is handled and keeps the app process alive. If the owner still holds that
     * same WebView, its bridge is first replaced by a stub built with null so no further events
     * flow; a WebView the owner no longer holds is destroyed without touching the bridge.
     */
    @Override // android.webkit.WebViewClient
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (this.kind) {
            case 2:
                Log.w("NativeBridge", "WebView renderer gone: " + renderProcessGoneDetail.toString() + "for WebView: " + webView);
                zzflh nativeBridgeSession = (zzfll) this.owner;
                if (nativeBridgeSession.zza() == webView) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    nativeBridgeSession.b = new zzfmj(null);
                }
                webView.destroy();
                return true;
            case 4:
                Log.w("NativeBridge", "WebView renderer gone: " + renderProcessGoneDetail.toString() + "for WebView: " + webView);
                NativeBridgeOwner nativeBridgeOwner = (WebViewNativeBridgeOwner) this.owner;
                if (nativeBridgeOwner.getWebView() == webView) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    nativeBridgeOwner.bridge = new BridgeStub(null);
                }
                webView.destroy();
                return true;
            default:
                return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        boolean z = false;
        switch (this.kind) {
            case 1:
                zzu adContainer = (zzu) this.owner;
                if (!str.startsWith(adContainer.zzq())) {
                    if (str.startsWith("gmsg://noAdLoaded")) {
                        zzbk errorListener = adContainer.G;
                        if (errorListener != null) {
                            try {
                                errorListener.zzf(zzfcq.zzd(3, null, null));
                            } catch (RemoteException e) {
                                int i = zze.zza;
                                zzo.zzl("#007 Could not call remote method.", e);
                            }
                        }
                        // Each listener call is guarded on its own and a RemoteException is only
                        // logged, so the next call and W(0) still run after a failure.
                        zzbk codeListener = adContainer.G;
                        if (codeListener != null) {
                            try {
                                codeListener.zze(3);
                            } catch (RemoteException e) {
                                int i = zze.zza;
                                zzo.zzl("#007 Could not call remote method.", e);
                            }
                        }
                        adContainer.W(0);
                    } else if (str.startsWith("gmsg://scriptLoadFailed")) {
                        zzbk errorListener = adContainer.G;
                        if (errorListener != null) {
                            try {
                                errorListener.zzf(zzfcq.zzd(1, null, null));
                            } catch (RemoteException e) {
                                int i = zze.zza;
                                zzo.zzl("#007 Could not call remote method.", e);
                            }
                        }
                        zzbk codeListener = adContainer.G;
                        if (codeListener != null) {
                            try {
                                codeListener.zze(0);
                            } catch (RemoteException e) {
                                int i = zze.zza;
                                zzo.zzl("#007 Could not call remote method.", e);
                            }
                        }
                        adContainer.W(0);
                    } else if (str.startsWith("gmsg://adResized")) {
                        Context context = adContainer.A;
                        zzbk listener = adContainer.G;
                        if (listener != null) {
                            try {
                                listener.zzi();
                            } catch (RemoteException e) {
                                int i = zze.zza;
                                zzo.zzl("#007 Could not call remote method.", e);
                            }
                        }
                        String queryParameter = Uri.parse(str).getQueryParameter("height");
                        int height = 0;
                        if (!TextUtils.isEmpty(queryParameter)) {
                            try {
                                zzbb.zzb();
                                height = zzf.zzy(context, Integer.parseInt(queryParameter));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        adContainer.W(height);
                    } else if (!str.startsWith("gmsg://")) {
                        zzbk listener = adContainer.G;
                        if (listener != null) {
                            try {
                                listener.zzc();
                                // zzh is reached only if zzc returns without a RemoteException.
                                adContainer.G.zzh();
                            } catch (RemoteException e) {
                                int i = zze.zza;
                                zzo.zzl("#007 Could not call remote method.", e);
                            }
                        }
                        if (adContainer.H != null) {
                            Uri uriOrig = Uri.parse(str);
                            Uri uriMod = uriOrig;
                            try {
                                uriOrig = adContainer.H.zza(uriOrig, adContainer.A, null, null);
                                uriMod = uriOrig;
                            } catch (zzauz e) {
                                int i = zze.zza;
                                zzo.zzk("Unable to process ad data", e);
                            }
                            str = uriMod.toString();
                        }
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        adContainer.A.startActivity(intent);
                    }
                    // Set for every URL not starting with the zzq() prefix, whether or not a
                    // branch acted on it.
                    z = true;
                }
                return z;
            case 3:
                zzbr consentDialogState = (zzbr) this.owner;
                int i = zzbr.A;
                if (str != null && str.startsWith("consent://")) {
                    consentDialogState.i.handleConsentUrl(str);
                    z = true;
                }
                return z;
            default:
                return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.kind) {
            case 3:
                String url = webResourceRequest.getUrl().toString();
                zzbr consentDialogState = (zzbr) this.owner;
                int i = zzbr.A;
                if (url != null && url.startsWith("consent://")) {
                    consentDialogState.i.handleConsentUrl(url);
                    return true;
                }
                return false;
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(WebView webView, String str) {
        switch (this.kind) {
            case 3:
                zzbr consentDialogState = (zzbr) this.owner;
                int i = zzbr.A;
                if (str != null && str.startsWith("consent://")) {
                    consentDialogState.i.handleConsentUrl(str);
                    return;
                }
                return;
            default:
                super.onLoadResource(webView, str);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        View view;
        switch (this.kind) {
            case 3:
                zzbr consentDialogState = (zzbr) this.owner;
                // The n flag limits the log line and the flag change to the first finished page;
                // later loads leave state untouched.
                if (!consentDialogState.n) {
                    Log.d("UserMessagingPlatform", "Wall html loaded.");
                    consentDialogState.n = true;
                    return;
                }
                return;
            default:
                super.onPageFinished(webView, str);
                return;
        }
    }

    /**
     * Kind 1 never inspects the request, so any failure this overload receives is reported the
     * same way, with 1 passed to zzfcq.zzd and 0 to zze; unlike the URL branches, it doesn't call
     * W.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        switch (this.kind) {
            case 1:
                zzu adContainer = (zzu) this.owner;
                zzbk errorListener = adContainer.G;
                if (errorListener != null) {
                    try {
                        errorListener.zzf(zzfcq.zzd(1, null, null));
                    } catch (RemoteException e) {
                        int i = zze.zza;
                        zzo.zzl("#007 Could not call remote method.", e);
                    }
                }
                zzbk codeListener = adContainer.G;
                if (codeListener != null) {
                    try {
                        codeListener.zze(0);
                        return;
                    } catch (RemoteException e) {
                        int i = zze.zza;
                        zzo.zzl("#007 Could not call remote method.", e);
                        return;
                    }
                } else {
                    return;
                }
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
        }
    }

    /**
     * Kind 3 reports a load failure to the consent form listener as a zzg built with 2 and a
     * formatted message. Example: errorCode -6, failingUrl x and description
     * net::ERR_CONNECTION_REFUSED give WebResourceError(-6, x): net::ERR_CONNECTION_REFUSED;
     * Locale.US keeps the number formatted the same whatever the device locale.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        switch (this.kind) {
            case 3:
                zzbr consentDialogState = (zzbr) this.owner;
                ConsentFormController controller = consentDialogState.i;
                zzg consentFormLoadError = new zzg(2, String.format(Locale.US, "WebResourceError(%d, %s): %s", Integer.valueOf(i), str2, str));
                // The listener is taken out so that it is notified only once.
                ConsentFormListener listener = (ConsentFormListener) controller.loader.formListener.getAndSet(null);
                if (listener != null) {
                    listener.onConsentFormLoadFailure(consentFormLoadError.zza());
                    return;
                }
                return;
            default:
                super.onReceivedError(webView, i, str, str2);
                return;
        }
    }
}
