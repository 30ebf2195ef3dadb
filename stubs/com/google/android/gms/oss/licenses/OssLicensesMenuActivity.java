package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the open-source licences screen of play-services-oss-licenses, whose licence list
 * its Gradle plugin writes at build time; this Maven build has none. A plain screen with the given
 * title.
 */
public final class OssLicensesMenuActivity extends Activity {
    private static String title = "";

    public static void setActivityTitle(String activityTitle) {
        title = activityTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        TextView text = new TextView(this);
        text.setText(title);
        setContentView(text);
    }
}
