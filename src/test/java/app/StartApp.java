/*
 * A Robolectric test that starts the app end to end. It connects bindService to a real
 * TextToSpeechService and reports the speech engine ready. It then launches MainActivity with the
 * intent from launchIntent, follows one self-restart, and answers dialogs until loading ends.
 * Last, it prints the editor text and play state and draws the screen to a PNG, asserting only
 * that the editor text is not null.
 */
package app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.BringTextInTest;
import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.service.TextToSpeechService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.purchase.SpeechController;
import app.service.ServiceBinder;

/**
 * Starts the app as Android would (MyApplication, then MainActivity from the launcher, or from a
 * share when -Dshare.text (selected text), -Dshare.url (a shared link) or -Dshare.file is given), answers its dialogs
 * with OK, waits while it loads, prints what the main screen holds and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    @Test
    public void start() throws IOException {
        // Registering this instance with a ServiceBinder makes any bindService for
        // TextToSpeechService connect to it; otherwise Robolectric would not deliver a connection.
        TextToSpeechService service = Robolectric.buildService(TextToSpeechService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TextToSpeechService.class), new ServiceBinder(service));
        // No real engine initializes under Robolectric, so the shadow's init listener is fired
        // with SUCCESS by hand.
        shadowOf(SpeechController.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        Intent intent = launchIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // If startup finished the activity and started another, that intent is built and set up
        // once; a second restart would not be followed.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && restart != null) {
            activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            idle();
        }
        // Dialogs opened by startup, such as a URL prompt for a shared link, get answered here
        // before the screen is read.
        answerDialogsAndWaitForLoading();

        EditText editor = activity.binding.mainEdittext.originalView.findViewById(R.id.original_edittext);
        System.out.println("Editor text: " + editor.getText());
        System.out.println("Play state: " + SpeechController.playbackState);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // -Dscreen.png overrides the output path; the default is relative to the working
        // directory.
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        assertNotNull(editor.getText());
    }

    /**
     * Precedence is share.text, then share.url, then share.file; with none set, a launcher MAIN
     * intent is used. Every variant gets NEW_TASK.
     */
    private static Intent launchIntent() throws IOException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("share.text") != null) {
            // ACTION_PROCESS_TEXT with EXTRA_PROCESS_TEXT is the form a text-selection menu sends.
            intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, System.getProperty("share.text"));
        } else if (System.getProperty("share.url") != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, System.getProperty("share.url"));
        } else if (System.getProperty("share.file") != null) {
            // The MIME type is asked of the content resolver, so it comes from the provider as it
            // would on a device.
            intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = sharedFile(new File(System.getProperty("share.file")));
            intent.setDataAndType(uri, RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The file as a sending app hands it: a content:// Uri whose provider answers its type. */
    private static Uri sharedFile(File file) throws IOException {
        BringTextInTest.deviceMimeTypes();
        // The returned Uri points at this copy; REPLACE_EXISTING lets reruns overwrite it.
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared/" + file.getName());
        copy.getParentFile().mkdirs();
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The authority must match a FileProvider declared for the app, otherwise getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.selsarel.android.readout.fileprovider", copy);
    }

    /** Answers each dialog the app shows with OK, then runs the app until no loading dialog shows (60 s at most). */
    private static void answerDialogsAndWaitForLoading() {
        // Holds dialogs already clicked, so a dialog still showing while it closes is not clicked
        // twice.
        Set<Dialog> answered = new HashSet<>();
        long end = System.currentTimeMillis() + 60_000;
        // busy starts true so at least one pass runs. The loop ends after a pass that finds no
        // showing ProgressDialog and clicks nothing new, or at the 60 s deadline, sleeping 50 ms
        // between passes.
        for (boolean busy = true; busy && System.currentTimeMillis() < end; SystemClock.sleep(50)) {
            idle();
            busy = false;
            for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                // ProgressDialog extends AlertDialog, so progress dialogs pass this check and are
                // counted as busy below.
                if (!dialog.isShowing() || !(dialog instanceof AlertDialog)) continue;
                busy |= dialog instanceof ProgressDialog;
                View ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                // A click also sets busy, so one more pass runs to handle whatever the click
                // opened.
                if (ok != null && ok.getVisibility() == View.VISIBLE && answered.add(dialog)) {
                    busy = true;
                    View field = shadowOf((AlertDialog) dialog).getView();
                    // Input dialogs, such as the URL dialog, print their field's text; others
                    // print their message.
                    CharSequence message = field instanceof EditText ? ((EditText) field).getText() : shadowOf((AlertDialog) dialog).getMessage();
                    System.out.println("Dialog: " + message + " -> OK");
                    ok.performClick();
                }
            }
        }
    }

    /**
     * Runs every task due on the paused main looper, which Robolectric does not run on its own.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
