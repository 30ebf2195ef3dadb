package app.ui

import app.ads.AdMobInitializer
import com.selsarel.android.readout.activities.MainActivity
import kotlin.jvm.internal.Ref

/**
 * 参照に保持されたソースに変更し、広告を更新してコールバックを呼びます。
 */
suspend fun MainActivity.ChangeSourceFromRef(samplePath: Ref.ObjectRef<String>, isSample: Boolean, callback: ((Boolean) -> Unit)?) {
    // 異なるソースを選択: リロード状態を表示
    showLoadedText(true, samplePath.element)

    // リロードされたコンテンツ用に広告を初期化
    if (isSample) {
        AdMobInitializer.initialize(this, isPremiumManaged)
    }

    // clearCache isn't given samplePath; only showLoadedText read the ref's element above.
    MainActivity.clearCache(this)

    setLoading(false)
    callback?.invoke(true)
}
