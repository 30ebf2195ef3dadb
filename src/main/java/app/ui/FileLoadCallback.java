/*
 * Wraps a caller's result callback for a load. When the load reports true, the main activity shows
 * the loaded text for the stored url. In either case the Boolean is forwarded to the caller's
 * callback if one was given. Both kind branches run the same steps, so kind does not change
 * behaviour.
 */
package app.ui;

import kotlin.Unit;

import com.selsarel.android.readout.activities.MainActivity;

public final class FileLoadCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final int kind;
    public final MainActivity activity;
    public final String url;
    public final kotlin.jvm.functions.Function1 userCallback;

    public FileLoadCallback(MainActivity mainActivity, String url, kotlin.jvm.functions.Function1 resultCallback, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.url = url;
        this.userCallback = resultCallback;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        kotlin.jvm.functions.Function1 resultCallback = this.userCallback;
        String url = this.url;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0: {
                // obj must be a Boolean; null or any other type throws here, before anything is
                // shown or forwarded.
                boolean confirmed = (Boolean) obj;
                // The text is shown before the caller is told of success, so the callback runs
                // with the activity already updated.
                if (confirmed) {
                    mainActivity.showLoadedText(true, url);
                }
                if (resultCallback != null) {
                    resultCallback.invoke(Boolean.valueOf(confirmed));
                }
                return unit;
            }
            default: {
                boolean confirmed = (Boolean) obj;
                if (confirmed) {
                    mainActivity.showLoadedText(true, url);
                }
                if (resultCallback != null) {
                    resultCallback.invoke(Boolean.valueOf(confirmed));
                }
                return unit;
            }
        }
    }
}
