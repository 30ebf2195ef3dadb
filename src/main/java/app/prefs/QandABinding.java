/*
 * Holds the question-and-answer screen's views: inflate builds the layout detached, the
 * constructor finds the banner container and each button by id once, and the screen reaches them
 * through the public fields, with getRoot giving the view to attach.
 */
package app.prefs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.selsarel.android.readout.R;

/** Typed view references for activity_qanda: the banner container and the six answer buttons. */
public final class QandABinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout adViewContainer;
    public final Button backButton;
    public final Button voiceSettingsButton;
    public final Button voiceSettingsButton2;
    public final Button installVoiceButton;
    public final Button installVoiceButton2;
    public final Button installGoogleButton;

    /**
     * Each lookup searches the whole inflated tree by id; the fields are final, so these
     * references stay fixed for the binding's life.
     */
    private QandABinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.adViewContainer = rootView.findViewById(R.id.ad_view_container);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.voiceSettingsButton = rootView.findViewById(R.id.voice_settings_button);
        this.voiceSettingsButton2 = rootView.findViewById(R.id.voice_settings_button2);
        this.installVoiceButton = rootView.findViewById(R.id.install_voice_button);
        this.installVoiceButton2 = rootView.findViewById(R.id.install_voice_button2);
        this.installGoogleButton = rootView.findViewById(R.id.install_google_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root is cast to LinearLayout, which the layout's top element must be; inflating with no
     * parent leaves attaching it to the caller.
     */
    public static QandABinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_qanda, null, false);
        return new QandABinding((LinearLayout) root);
    }
}
