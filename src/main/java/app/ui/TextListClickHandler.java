/*
 * Click actions for the text list screen, chosen by kind. Kind 0 receives the tapped TextModel,
 * marks its id as selected, and closes the screen. Any other kind ignores its argument and adds a
 * new text named with the add_new_page string. Both count the tap and leave a Crashlytics
 * breadcrumb first.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.TextListActivity;

import app.text.TextModel;
import app.transition.ClickCounter;
import app.log.DebugLog;

public final class TextListClickHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final TextListActivity activity;

    public TextListClickHandler(TextListActivity textListActivity, int kind) {
        this.kind = kind;
        this.activity = textListActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        TextListActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // obj must be a TextModel here; a null or another type throws before any logging
                // happens.
                TextModel textModel = (TextModel) obj;
                // The counter is incremented before logging, so the debug line receives the new
                // count.
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                // A failing Crashlytics call is caught and printed, so the tap action below still
                // runs.
                try {
                    FirebaseCrashlytics.getInstance().log("テキストリストのアイテムをタップしました");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // The selection is marked before finish, so it is recorded while the activity is
                // still running.
                activity.markSelected(textModel.id);
                activity.finish();
                return unit;
            }
            default: {
                // The argument is not read in this branch, so any value, including null, is
                // accepted.
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("テキストの追加ボタンをタップしました");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // The name comes from string resources, so it follows the device language.
                String string = activity.getString(R.string.add_new_page);
                activity.addText(string, null, null);
                return unit;
            }
        }
    }
}
