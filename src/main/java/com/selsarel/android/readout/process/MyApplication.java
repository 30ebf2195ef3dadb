/*
 * Sets up process-wide state once when the application starts. It logs a startup breadcrumb to
 * Crashlytics, publishes itself through the static instance field, and registers a media-button
 * receiver. It then picks the night mode from the "darkmode" value in the private "Data"
 * preferences and creates a single shared TextDatabase under a lock. That database and
 * TextFiles.INSTANCE go into DatabaseHolder before TextStore.loadText(this) runs, and
 * DynamicColors is applied last.
 */
package com.selsarel.android.readout.process;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatDelegate;

import app.text.TextDatabase;
import app.text.TextFiles;
import app.text.TextStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.media.session.MediaButtonReceiver;

import com.google.android.material.color.DynamicColors;

import storage.DatabaseHolder;
public final class MyApplication extends Application {
    /**
     * Kept in a field so onTerminate can unregister the same receiver object that onCreate
     * registered.
     */
    private MediaButtonReceiver mediaButtonReceiver;

    @SuppressLint("StaticFieldLeak")
    public static MyApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();

        //デバッグ用のログ
        try {
            // Crashlytics calls are wrapped so a logging failure is only printed and startup
            // carries on.
            FirebaseCrashlytics.getInstance().log("アプリケーションクラスを起動します。");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //クラス内部のこのクラスのインスタンス
        instance = this;

        //マルチメディアボタンのレシーバを登録する
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonReceiver = new MediaButtonReceiver();
        // Registered as not exported, so other apps cannot send broadcasts to this receiver.
        ContextCompat.registerReceiver(this, mediaButtonReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        //ダークモードか否か
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Data", MODE_PRIVATE);
        // A missing key yields 0, which takes the follow-the-system branch below.
        int darkMode = sharedPreferences.getInt("darkmode", 0);

        //ダークテーマを適応する (1: ライト, 2: ダーク)
        Log.i("tester", "ダークモード " + darkMode);
        // 1 forces light and 2 forces dark; any other stored value follows the system uiMode,
        // where only UI_MODE_NIGHT_YES gives dark and undefined or unknown values give light.
        // Example: darkmode 0 on a device in dark mode ends in MODE_NIGHT_YES.
        switch (darkMode) {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                switch (getBaseContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_UNDEFINED: // システムモードがフォロー 不明 の場合
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;

                    case Configuration.UI_MODE_NIGHT_NO: // システムモードがフォロー ライトモード の場合
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;

                    case Configuration.UI_MODE_NIGHT_YES: // システムモードがフォロー ダークモード の場合
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;

                    default:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                }
                break;
        }

        //データベースの初期化処理
        if (DatabaseHolder.database == null) {
            Context appContext = getApplicationContext();
            TextDatabase database = TextDatabase.instance;
            if (database == null) {
                synchronized (TextDatabase.lock) {
                    database = TextDatabase.instance;
                    if (database == null) {
                        database = new TextDatabase(appContext.getApplicationContext(), "TextSQL.db", null, 1);
                        TextDatabase.instance = database;
                    }
                }
            }
            DatabaseHolder.database = database;
        }

        if (DatabaseHolder.files == null) {
            DatabaseHolder.files = TextFiles.INSTANCE;
        }

        // Runs after both DatabaseHolder fields have been set.
        TextStore.loadText(this);

        // Affects only activities created after this call, and only where dynamic colors are
        // available.
        DynamicColors.applyToActivitiesIfAvailable(this);
    }

    @Override
    public final void onTerminate() {
        // Unregisters the receiver that onCreate registered, before the superclass teardown.
        unregisterReceiver(mediaButtonReceiver);
        super.onTerminate();
    }
}
