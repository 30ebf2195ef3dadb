package com.selsarel.android.readout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.selsarel.android.readout.service.TextToSpeechService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.service.ServiceBinder;
import app.text.TextStore;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void startShowsTheLastPageAndBindsTheService() {
        ServiceController<TextToSpeechService> service = Robolectric.buildService(TextToSpeechService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TextToSpeechService.class),
                new ServiceBinder(service.get()));
        TextStore.setText("Hello there.");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        assertNotNull(activity.ttsService);
        assertEquals("Hello there.", activity.binding.mainEdittext.getSelection() != null
                ? String.valueOf(((android.widget.EditText) activity.binding.mainEdittext.originalView.findViewById(com.selsarel.android.readout.R.id.original_edittext)).getText())
                : null);
    }
}
