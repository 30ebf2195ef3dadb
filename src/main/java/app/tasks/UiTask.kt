package app.tasks

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/** The consent step before ads: asks for the consent state, shows the form where it is needed. */
class UiTask(private val mode: Int) {
    /** Reports whether ads may be requested once consent is settled. */
    fun gatherConsent(activity: Activity, onDone: (Boolean) -> Unit) {
        val consent = UserMessagingPlatform.getConsentInformation(activity)
        consent.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
                if (error != null) Log.w("yoshi", "consent form: " + error.message)
                onDone(consent.canRequestAds())
            }
        }, { error ->
            Log.w("yoshi", "requestConsentInfoUpdate failed: " + error.errorCode + " : " + error.message)
            onDone(consent.canRequestAds())
        })
    }
}
