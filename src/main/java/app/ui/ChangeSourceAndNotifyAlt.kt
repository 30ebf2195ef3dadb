package app.ui

import app.ads.AdMobInitializer
import com.selsarel.android.readout.activities.MainActivity

/**
 * ソースを変更し、広告を更新してコールバックを呼びます。
 */
suspend fun MainActivity.ChangeSourceAndNotifyAlt(samplePath: String, isSample: Boolean, callback: ((Boolean) -> Unit)?) {
    // 異なるソースを選択: リロード状態を表示
    showLoadedText(true, samplePath)

    // リロードされたコンテンツ用に広告を初期化
    if (isSample) {
        // Ads initialize before clearCache only for samples; both branches still clear the
        // cache.
        AdMobInitializer.initialize(this, isPremiumManaged)
        MainActivity.clearCache(this)
    } else {
        MainActivity.clearCache(this)
    }
    setLoading(false)
    callback?.invoke(true)
}
