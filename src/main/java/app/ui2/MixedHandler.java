package app.ui2;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.ConfigActivity;
import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.widgets.EditTextSwitcher;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import accessibility.ViewCommand;

import adapter.AdConfig;
import adapter.Registration;

import analytics.AnalyticsConnection;

import attributes.ObjectEntry;

import breadcrumbs.BreadcrumbHandler;

import checks.Diagnostics;

import components.Component;
import components.ComponentHolder;

import crashreport.CrashReporter;

import databinding.MainBinding;

import der.DirectOutputStream;
import der.Element;
import der.ElementList;
import der.ElementSet;
import der.Encodable;
import der.EncodingOutputStream;
import der.ObjectKey;

import device.DeviceState;

import app.edit.AddAlertDialogFragment;
import app.edit.EditableText;

import encoders.ValueEncoder;

import enums.EnumSupport;

import events.EventLogger;
import events.EventReceiver;

import insets.PaddingInsetsListener;

import interstitial.InterstitialAdapter;
import interstitial.InterstitialLoader;

import json.JsonConfig;
import json.JsonStreamEncoder;

import logging.DebugLog;

import main.DelayedTask;
import app.ui.DialogButtonListener;
import app.ui.DialogCancelListener;
import main.DialogCloseListener;
import main.DialogDismissListener;
import app.ui.MainActivityResultHandler;

import measurement.SwitchTables;
import measurement.ViewJson;

import mediation.AdRegistry;

import menu.MenuCallback;
import menu.MenuModel;

import navigation.ItemSelectedListener;
import navigation.NavBar;

import padding.PaddingState;

import providers.ComponentProvider;
import providers.ProviderFactory;

import rewarded.RewardedAdapter;
import rewarded.RewardedLoader;

import sources.BreadcrumbSource;

import app.transition.ClickCounter;

import types.DeviceTypes;

import viewinfo.ViewInfoProvider;

import views.InsetsListener;
import views.InsetsSnapshot;
import views.ViewHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves many callbacks. type picks the behavior and value holds the object each method
 * casts to. A method whose cast does not match value's actual class throws ClassCastException.
 */
public class MixedHandler
        implements
        InsetsListener,
        ViewCommand,
        PaddingInsetsListener,
        ValueEncoder,
        MenuCallback,
        ProviderFactory,
        EventReceiver,
        BreadcrumbSource,
        EventLogger,
        Continuation,
        ViewInfoProvider,
        Registration,
        OnUserEarnedRewardListener
{
    public int type;
    public Object value;

    public MixedHandler(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    public MixedHandler(SwipeDismissBehavior<?> behavior) {
        super();
        this.type = 8;
        // Clamping these constants to [0, 1] leaves 0.1 and 0.6 unchanged.
        behavior.f = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        behavior.g = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        behavior.d = 0;
        // isSwipeDismissible reads the behavior back from value.
        this.value = behavior;
    }

    /**
     * Only type 20 gets the int[2] buffer that getViewInfo fills with the screen location. Other
     * types leave value null.
     */
    public MixedHandler(int type) {
        this.type = type;
        if (type != 20)
            return;

        this.value = new int[2];
    }

    public MixedHandler(MaterialButtonToggleGroup params) {
        this(params, 3);
        this.type = 3;
    }

    /**
     * Type 29 indexes entries by key. A key seen once maps to its ObjectEntry. From the second
     * occurrence on, it maps to a Vector holding all of them in input order. getFirstEntry and
     * getAllEntries read this shape.
     */
    public MixedHandler(ElementSet params) {
        super();
        this.type = 29;
        this.value = new Hashtable();

        for (int i = 0; i != params.elements.length; ++i) {
            ObjectEntry entry = ObjectEntry.from(params.elements[i]);

            Object existing = ((Hashtable) this.value).get(entry.key);
            if (existing == null) {
                ((Hashtable) this.value).put(entry.key, entry);
                continue;
            }

            Vector vector;
            if (existing instanceof ObjectEntry) {
                vector = new Vector();
                vector.addElement(existing);
            } else {
                vector = (Vector) existing;
            }

            vector.addElement(entry);
            ((Hashtable) this.value).put(entry.key, vector);
        }
    }

    /**
     * Always returns null, and the task's result is never read.
     */
    @Override
    public final Object then(Task task) {
        return null;
    }

    /**
     * Byte count of a length as writeVarInt writes it. It is 1 below 128, otherwise one prefix
     * byte plus the value bytes: 200 → 2, 300 → 3, 70000 → 4. Negative counts give 1.
     */
    public static int countIntBytes(int count) {
        if (count < 128) {
            return 1;
        } else {
            int bytes = 2;

            while (true) {
                count >>>= 8;
                if (count == 0) {
                    return bytes;
                }

                ++bytes;
            }
        }
    }

    /**
     * Tag, length and content together: count 300 with a tag is 1 + 3 + 300 = 304.
     */
    public static int sizeWithTag(int count, boolean hasTag) {
        return (hasTag ? 1 : 0) + countIntBytes(count) + count;
    }

    /**
     * Bytes writeTagAndLength uses for this value. It is 1 below 31, otherwise the lead byte plus
     * one per 7-bit group: 100 → 2, 200 → 3.
     */
    public static int sizeOfLength(int value) {
        if (value < 31) {
            return 1;
        } else {
            int count = 2;

            while (true) {
                value >>>= 7;
                if (value == 0) {
                    return count;
                }

                ++count;
            }
        }
    }

    /**
     * Gives {"name": name, "parameters": {...}} with every bundle entry. An empty bundle gives an
     * empty parameters object.
     */
    public static String eventToJson(Bundle event, String name) throws JSONException {
        JSONObject object = new JSONObject();

        JSONObject params = new JSONObject();
        for (String key : event.keySet()) {
            params.put(key, event.get(key));
        }

        object.put("name", name);
        object.put("parameters", params);

        return object.toString();
    }

    /**
     * 0x80 opens an indefinite length and the two zero bytes are the end-of-contents marker. The
     * elements must sit between them.
     */
    public final void writeSequence(boolean hasTag, int tag, Element[] elements) throws IOException {
        this.writeOptionalTag(tag, hasTag);
        this.writeByte(128);
        this.encodeElements(elements);
        this.writeByte(0);
        this.writeByte(0);
    }

    /**
     * A value below 31 shares one byte with the tag. A larger one writes tag | 31, then the value
     * in base-128 groups, most significant first, with the high bit set on all but the last. Tag
     * 0x80 with length 200 gives 0x9F 0x81 0x48.
     */
    public final void writeTagAndLength(int tag, int length) throws IOException {
        if (length < 31) {
            this.writeByte(tag | length);
        } else {
            // Five 7-bit groups cover any 32-bit value, plus one lead byte.
            byte[] length_buffer = new byte[6];
            int index = length_buffer.length - 1;

            // The buffer fills backwards from the end, so index finishes on the slot just before
            // the first group.
            for (length_buffer[index--] = (byte) (length & 127); length > 127; length_buffer[index--] = (byte) (length & 127 | 128)) {
                length >>>= 7;
            }

            length_buffer[index] = (byte) (tag | 31);
            this.writeBytes(length_buffer, index, length_buffer.length - index);
        }
    }

    public final void writeOptionalTag(int tag, boolean hasTag) throws IOException {
        if (hasTag) {
            this.writeByte(tag);
        }
    }

    public final void writeByte(int b) throws IOException {
        ((OutputStream) this.value).write(b);
    }

    public final void writeBytes(byte[] buffer, int offset, int length) throws IOException {
        ((OutputStream) this.value).write(buffer, offset, length);
    }

    /**
     * A value below 128 is one byte. Otherwise a prefix 0x80 | n precedes n big-endian value
     * bytes: 300 → 0x82 0x01 0x2C.
     */
    public final void writeVarInt(int value) throws IOException {
        if (value >= 128) {
            byte[] buffer = new byte[5];
            int end = buffer.length;

            while (true) {
                int index = end - 1;
                buffer[index] = (byte) value;
                value >>>= 8;
                if (value == 0) {
                    // the byte before the value holds the number of value bytes
                    end -= 2;
                    buffer[end] = (byte) (5 - index | 128);
                    // 6 - index counts the prefix plus the 5 - index value bytes.
                    this.writeBytes(buffer, end, 6 - index);
                    return;
                }
                end = index;
            }
        }

        this.writeByte(value);
    }

    /**
     * Elements are encoded in array order, with the same flag encodeTo passes.
     */
    public void encodeElements(Element[] elements) throws IOException {
        for (Element element : elements) {
            element.getEncodable().encode(this, true);
        }
    }

    public void encodeTo(Encodable object) throws IOException {
        object.encode(this, true);
    }

    public void encodeAll(Encodable[] objects) throws IOException {
        for (Encodable object : objects) {
            object.encode(this, true);
        }
    }

    /**
     * Writes tag, then length, then the raw bytes. An empty array writes only the tag and 0x00.
     */
    public final void writeByteArray(byte[] buffer, int tag, boolean hasTag) throws IOException {
        this.writeOptionalTag(tag, hasTag);
        this.writeVarInt(buffer.length);
        this.writeBytes(buffer, 0, buffer.length);
    }

    /**
     * When behavior.s accepts the view, it moves one full width off-screen and becomes
     * transparent. Direction 0 slides it left in RTL and right in LTR. Direction 1 does the
     * reverse, and any other value slides right.
     */
    @Override
    public final boolean isSwipeDismissible(View v) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.value;
        if (behavior.s(v)) {
            WeakHashMap weakHashMap = ViewHelper.cache;
            boolean isRtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            behavior = (SwipeDismissBehavior) this.value;
            int direction = behavior.d;

            // hide left
            if ((direction == 0 && isRtl) ||
                    (direction == 1 && !isRtl)) {
                v.offsetLeftAndRight(-v.getWidth());

                // hide right
            } else {
                v.offsetLeftAndRight(v.getWidth());
            }

            v.setAlpha(0.0F);
            return true;
        }

        return false;
    }

    /**
     * Does nothing until setAnalyticsLogger has stored a handler. Breadcrumbs are the JSON
     * prefixed with "$A$:". A serialization failure is logged and the event is dropped.
     */
    @Override
    public final void logEvent(Bundle event, String name) {
        BreadcrumbHandler handler = (BreadcrumbHandler) this.value;
        if (handler != null) {
            try {
                String breadcrumb = "$A$:" + eventToJson(event, name);
                handler.logger.log(breadcrumb);
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", (Throwable) null);
            }
        }
    }

    @Override
    public final void setAnalyticsLogger(BreadcrumbHandler handler) {
        this.value = handler;
        // 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", (Throwable) null);
        }

    }

    /**
     * Each call asks the provider again and wraps the result in a new holder.
     */
    @Override
    public final Object createProvider() {
        Object component = ((ComponentProvider) this.value).get();
        ComponentHolder holder = new ComponentHolder((Component) component);
        return holder;
    }

    @Override
    public final void logAppEvent(Bundle event) {
        ((AnalyticsConnection) this.value).logEvent("clx", "_ae", event);
    }

    /**
     * Type 19 returns zero bounds plus noOutputDevice. Any other type returns the view's on-screen
     * bounds.
     */
    public final JSONObject getViewInfo(View view) {
        JSONObject screenBounds;
        boolean noOutputDevice = true;
        UiModeManager uiMode;
        int currentModeType;
        int deviceType;
        switch (this.type) {
            case 19:
                screenBounds = ViewJson.bounds(0, 0, 0, 0);
                uiMode = DeviceState.uiModeManager;
                // Mode type 4 is UI_MODE_TYPE_TELEVISION. A missing UiModeManager counts as the
                // non-television case.
                if (uiMode != null && (currentModeType = uiMode.getCurrentModeType()) != 1 && currentModeType == 4) {
                    deviceType = DeviceTypes.TELEVISION;
                } else {
                    deviceType = 2;
                }
                // noOutputDevice stays true only when the table maps the device type to 1.
                switch (SwitchTables.deviceTypes[EnumSupport.ordinal(deviceType)]) {
                    case 1:
                        break;
                    default:
                        noOutputDevice = false;
                        break;
                }

                try {
                    // If this fails, the error is logged and the bounds are returned without the
                    // flag.
                    screenBounds.put("noOutputDevice", noOutputDevice);
                } catch (JSONException e) {
                    Diagnostics.logError("Error with setting output device status", e);
                }

                return screenBounds;
            default:
                // A null view yields zero bounds. Otherwise the int[2] from the type-20
                // constructor is refilled on every call.
                if (view == null) {
                    screenBounds = ViewJson.bounds(0, 0, 0, 0);
                } else {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    view.getLocationOnScreen((int[]) value);

                    int[] location = (int[]) this.value;
                    screenBounds = ViewJson.bounds(location[0], location[1], width, height);
                }

                return screenBounds;
        }

    }

    /**
     * IOException is swallowed, so the result holds whatever was written before the failure.
     */
    public final String toJsonString(Object v) {
        StringWriter writer = new StringWriter();
        try {
            this.writeJson(v, writer);

        } catch (IOException ignored) {
        }
        return writer.toString();
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
    }

    /**
     * Returns false for the five handled items and when no listener is set. Unknown ids return
     * true. Every tap is logged first, and crash-reporter failures are printed and ignored so the
     * action still runs.
     */
    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        int style = NavBar.DEFAULT_STYLE;
        ItemSelectedListener listener = ((NavBar) this.value).selectedListener;
        boolean selected = false;
        if (listener != null) {
            MainActivityResultHandler handler = (MainActivityResultHandler) listener;
            int count = MainActivity.instanceCount;
            String log = "\u30ca\u30d3\u30b2\u30fc\u30b7\u30e7\u30f3\u30d0\u30fc\u304c\u62bc\u3055\u308c\u307e\u3057\u305f\u3002 "
                    + menuItem.getItemId();
            // Counted only when a listener is set.
            ClickCounter.count++;
            DebugLog.logCount(new StringBuilder("\u30bf\u30c3\u30d7: "), ClickCounter.count, "appdebug");
            try {
                CrashReporter.getInstance().core.log(log);
            } catch (Exception error) {
                error.printStackTrace();
            }
                default:
                    selected = true;
                    break;
            }
        }
        return selected;
    }

    /**
     * value must be a JsonConfig. finish comes before flush so everything the encoder holds
     * reaches writer.
     */
    public final void writeJson(Object value, Writer writer) throws IOException {
        JsonConfig config = (JsonConfig) this.value;
        JsonStreamEncoder jsonWriter = new JsonStreamEncoder(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        jsonWriter.write(value);
        jsonWriter.finish();
        jsonWriter.writer.flush();
    }

    /**
     * Returns the first entry in input order for a repeated key, or null when the key is absent. A
     * null id throws, as Hashtable rejects null keys.
     */
    public final ObjectEntry getFirstEntry(ObjectKey id) {
        Object matches = ((Hashtable) this.value).get(id);
        return matches instanceof Vector ? (ObjectEntry) ((Vector) matches).elementAt(0) : (ObjectEntry) matches;
    }

    /**
     * All entries for the key, in input order. An absent key gives an empty list.
     */
    public final ElementList getAllEntries(ObjectKey id) {
        ElementList elms = new ElementList();
        Object t = ((Hashtable) this.value).get(id);
        if (t instanceof Vector) {
            for (Enumeration e = ((Vector) t).elements(); e.hasMoreElements(); ) {
                elms.add((ObjectEntry) e.nextElement());
            }
        } else if (t != null) {
            elms.add((ObjectEntry) t);
        }
        return elms;
    }

    /**
     * Both factories wrap the same stream in a new object on every call.
     */
    public DirectOutputStream createBufferedOutput() {
        return new DirectOutputStream((OutputStream) this.value);
    }

    public EncodingOutputStream createOutputStream() {
        return new EncodingOutputStream((OutputStream) this.value);
    }

    /**
     * Stores the insets only when the app bar fits system windows, otherwise null. Layout and
     * redraw are requested only when the stored value changes. Drawing stays off unless T0 is set
     * and the top inset is positive. The insets are returned unconsumed.
     */
    @Override
    public final InsetsSnapshot onApplyWindowInsets(View v, InsetsSnapshot insets) {
        InsetsSnapshot topInset = insets;
        AppBarLayout appBarLayout = (AppBarLayout) this.value;
        WeakHashMap weakHashMap = ViewHelper.cache;
        InsetsSnapshot windowInsets =
                (appBarLayout.getFitsSystemWindows()) ?
                        insets :
                        null;
        if (!Objects.equals(appBarLayout.G, windowInsets)) {
            appBarLayout.G = windowInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.T0 != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }

        return topInset;
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View v, InsetsSnapshot insets, PaddingState padding) {
        int bottom = padding.bottom;
        // Insets are added to padding in place, so two calls with the same PaddingState add them
        // twice.
        padding.bottom = padding.bottom + insets.getBottomInset();
        WeakHashMap weakHashMap = ViewHelper.cache;
        boolean isRtl =
                v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        int systemWindowInsetLeft = insets.getLeftInset();
        int systemWindowInsetRight = insets.getRightInset();
        // Start takes the right inset in RTL and the left in LTR. Start 16 with a left inset of 24
        // in LTR becomes 40.
        padding.start = padding.start + (isRtl ? systemWindowInsetRight : systemWindowInsetLeft);
        padding.end = padding.end + (isRtl ? systemWindowInsetLeft : systemWindowInsetRight);
        v.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Type 23 goes to a rewarded loader and every other type to an interstitial loader. The
        // reward item is not passed on.
        switch (this.type) {
            case 23:
                ((RewardedLoader) value).callback.onUserEarnedReward();
                break;

            default:
                ((InterstitialLoader) value).callback.onUserEarnedReward();
        }
    }

    /**
     * value must be an f_2, and its adapter is stored under the config id. Types 21 and 22 cast
     * the adapter as rewarded, while 24 and all others cast it as interstitial.
     */
    public final void registerListener() {
        android.support.v4.media.f_2 f;
        switch (this.type) {
            case 21:
                f = (android.support.v4.media.f_2) value;
                ((AdRegistry) f.A).adapters.put(((AdConfig) f.n).id, (RewardedAdapter) f.i);
                break;
            case 22:
                f = (android.support.v4.media.f_2) value;
                ((AdRegistry) f.A).adapters.put(((AdConfig) f.n).id, (RewardedAdapter) f.i);
                break;
            case 24:
                f = (android.support.v4.media.f_2) value;
                ((AdRegistry) f.A).adapters.put(((AdConfig) f.n).id, (InterstitialAdapter) f.i);
                break;
            default:
                f = (android.support.v4.media.f_2) value;
                ((AdRegistry) f.A).adapters.put(((AdConfig) f.n).id, (InterstitialAdapter) f.i);
                break;
        }
    }
}
