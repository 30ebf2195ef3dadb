/*
 * Hosts one of two editor layouts and switches between them by text length. One is a native editor
 * with a ScrollView and a DraggableScrollBarView; the other is a WebView-based editor. setText
 * chooses the layout before writing the text. Each switch calls resetEditText, which detaches
 * callbacks and the scroll listener and removes child views, then inflates the new layout and
 * finds its EditableText. It then reattaches the stored selectionCallback and textChangedCallback,
 * so the owner's callbacks carry over across swaps. isWebViewSupported reads the WebView's Chrome
 * version once per instance and reports it as Crashlytics keys.
 */
package com.selsarel.android.readout.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function2;

import com.selsarel.android.readout.R;

import app.ui.MultiActionLambda;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.edit.EditableText;
import app.edit.EditorType;
import app.edit.ScrollSwitcherListener;


import kotlin.Pair;

public final class EditTextSwitcher extends android.widget.FrameLayout {

    /**
     * The current editor; it is null after a reset or when the inflated layout has no EditableText
     * with the expected id.
     */
    public EditableText editText;
    public View originalView;
    public View webViewView;
    /**
     * Switch threshold: text longer than this moves an ORIGINAL editor to the WebView, and text
     * this long or shorter moves a WEBVIEW editor back.
     */
    public final int maxOriginalLength=30000;
    public final int warningLength=20000;
    public final int maxLength=40000;
    /**
     * Compared against the major.minor number parsed from the Chrome token of the user agent.
     */
    public final float minWebViewVersion = 100f;

    /**
     * Records which layout is installed; setText reads it to decide whether to switch.
     */
    public EditorType mode = EditorType.ORIGINAL;

    public DraggableScrollBarView scrollBar;
    public ScrollView scrollView;

    /**
     * null means no check has run yet; after the first check it holds the parsed version, or -1 if
     * the version could not be read.
     */
    public Float webViewVersion = null; // キャッシュされたWebViewバージョン



    /**
     * Kept on the switcher so attachCallbacks can bind them to every newly inflated editor.
     */
    public Function2 selectionCallback;
    public MultiActionLambda textChangedCallback;
    public ScrollSwitcherListener scrollListener;


    public EditTextSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // firstTime is true here because there is no previous layout to reset.
        setupEditText(true);

    }
    /**
     * Example: in ORIGINAL mode, 35000 characters with WebView version 110 switches to the WebView
     * first. With version 90 the text stays in the native editor in full. In WEBVIEW mode, exactly
     * 30000 characters switches back, because the test is <=.
     */
    public static void setText(EditTextSwitcher switcher, String str, int start, int end) {
        try {
            FirebaseCrashlytics.getInstance().log("テキストをセットします。");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 文字数制限チェック
        if (switcher.mode == EditorType.ORIGINAL && str.length() > switcher.maxOriginalLength) {
            if(switcher.isWebViewSupported(switcher.getContext()))
                switcher.switchToWebView(); // WebViewへ切り替え

        } else if (switcher.mode == EditorType.WEBVIEW && str.length() <= switcher.maxOriginalLength) {
            switcher.setupEditText(false); // 標準EditTextへ戻す
        }

        if (switcher.editText != null) {
            // Passes no completion callback, so callers get no signal when the selection has been
            // applied.
            switcher.editText.replaceText(str, start, end, null);
        }



    }

    public static void showScrollbar(EditTextSwitcher switcher){
        showOriginalScrollbar(switcher);
    }

    private static void showOriginalScrollbar(EditTextSwitcher switcher){
        DraggableScrollBarView _scrollBar = switcher.scrollBar;
        if(null != _scrollBar){
            _scrollBar.setVisibility(View.VISIBLE);
            _scrollBar.invalidate();
            Runnable hideRunnable = _scrollBar.getHideRunnable();
            _scrollBar.getHideHandler().removeCallbacks(hideRunnable);
            // Removing before posting means repeated calls push the hide back instead of stacking
            // it: the bar hides 1 s after the latest call unless a drag is in progress. In WEBVIEW
            // mode scrollBar is null, so nothing happens.
            _scrollBar.getHideHandler().postDelayed(hideRunnable, 1000);
        }
    }

    public final boolean isWebViewSupported(Context context) {
        if (webViewVersion == null) {
            Float version;
            try {
                // WebViewのUser-Agent文字列を取得
                WebView webView = new WebView(context);
                String userAgentString = webView.getSettings().getUserAgentString();
                // Made only to read the user agent.
                webView.destroy();

                // 正規表現を使用してバージョンを抽出
                String regex = "Chrome/([0-9]+\\.[0-9]+)";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(userAgentString);
                Float parsed = null;
                if (matcher.find(0)) {
                    try {
                        parsed = Float.parseFloat(matcher.group(1));
                    } catch (NumberFormatException e) {
                        // 数値に変換できない場合は -1 とする
                    }
                }
                // No match or an unparsable number gives -1, so the check fails.
                version = parsed != null ? parsed : -1f;
            } catch (Exception e) {
                try {
                    try {
                        FirebaseCrashlytics.getInstance().log("WebViewのバージョンを取得できませんでした。");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                version = -1f;
            }
            webViewVersion = version;
            FirebaseCrashlytics.getInstance().setCustomKey("webview_version", String.valueOf(version));
        }
        // The comparison uses the cached value, and each call reports the result again.
        boolean result = webViewVersion >= minWebViewVersion;
        FirebaseCrashlytics.getInstance().setCustomKey("is_support_webview_version", String.valueOf(result));
        return result;
    }


    /**
     * Callbacks are detached first so the old editor cannot call the owner while it is being
     * removed. The scroll listener is removed while scrollView still points to its observer. mode
     * is left unchanged; the setup methods set it.
     */
    public final void resetEditText(){

        try {
            FirebaseCrashlytics.getInstance().log("EditTextSwitcherをリセットします。");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (editText != null) {
            editText.setDoAfterTextChangedCallback(null);
        }
        if (editText != null) {
            editText.setOnSelectionChangedCallback(null);
        }

        if(scrollView != null){
            ViewTreeObserver scrollViewObserver = scrollView.getViewTreeObserver();
            if (scrollViewObserver != null) {
                scrollViewObserver.removeOnScrollChangedListener(scrollListener);
            }

        }

        scrollView = null;

        scrollBar = null;

        // Removes whichever layout is currently installed.
        removeAllViews();
        editText = null;
    }

    /**
     * Binds whatever the callback fields hold now, including null, so calling it again after
     * replacing a field rebinds the live editor.
     */
    public final void attachCallbacks() {

        if (editText != null) {
            editText.setDoAfterTextChangedCallback(textChangedCallback);
        }

        if (editText != null) {
            editText.setOnSelectionChangedCallback(selectionCallback);
        }
    }

    /**
     * When firstTime is false, the current layout is torn down first. When it is true, no reset
     * happens, so this form is only for an empty switcher.
     */
    public final void setupEditText(boolean firstTime) {
        FirebaseCrashlytics.getInstance().log("オリジナルEditTextに切り替えます。");
        FirebaseCrashlytics.getInstance().setCustomKey("edit_text_switcher","original");

        if (!firstTime) {
            this.resetEditText();
        }
        try {
            FirebaseCrashlytics.getInstance().log("オリジナルEditTextを初期化します。");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // EditTextのインスタンス化

        originalView= LayoutInflater.from(getContext())
                .inflate(R.layout.original_edit_text,
                        this,false);

        View editTextView = null;
        if(null != originalView){
            editTextView = originalView.findViewById(R.id.original_edittext);
        }
        // The instanceof test leaves editText null when the id resolves to another view type, and
        // later editor steps are then skipped.
        editText = editTextView instanceof EditableText? (EditableText)editTextView:null;
        if(editText != null){
            editText.refresh();
        }

        attachCallbacks();

        View scrollBarView = null;
        if(null != originalView){
            scrollBarView = originalView.findViewById(R.id.scrollBar);
        }
        scrollBar = scrollBarView instanceof DraggableScrollBarView?(DraggableScrollBarView) scrollBarView:null;

        View scrollViewObj = null;
        if(null != originalView){
            scrollViewObj = originalView.findViewById(R.id.scrollView2);
        }
        scrollView = scrollViewObj instanceof ScrollView?(ScrollView) scrollViewObj:null;

        if (scrollView != null) {

            if(null != scrollBar){
                // Links the bar so its onDraw and drag handling read and drive this ScrollView.
                scrollBar.scrollView = scrollView;
            }

            // A new listener is created for each setup and kept in the field, so resetEditText
            // removes exactly the one registered here.
            scrollListener = new ScrollSwitcherListener(this);

            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            observer.addOnScrollChangedListener(scrollListener);
        }

        //Viewを設定
        addView(originalView);
        // Set only after the new view is added.
        mode = EditorType.ORIGINAL;

        // リスナーをセット
        attachCallbacks();
    }

    /**
     * Always resets first. The WebView layout wires no ScrollView or scroll bar, so both stay null
     * in this mode and the scroll listener is not registered again.
     */
    public final void switchToWebView() {
        FirebaseCrashlytics.getInstance().log("WebViewEditTextに切り替えます。");
        FirebaseCrashlytics.getInstance().setCustomKey("edit_text_switcher","webview");
        resetEditText();

        try {
            FirebaseCrashlytics.getInstance().log("WebViewEditTextを初期化します。");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // EditableTextをインスタンス化

        webViewView= LayoutInflater.from(getContext())
                .inflate(R.layout.webview_edit_text,
                        this,false);

        View editTextView = null;
        if(null != webViewView){
            editTextView = webViewView.findViewById(R.id.webview_edittext);
        }
        editText = editTextView instanceof EditableText?(EditableText)editTextView:null;

        if(editText != null){
            editText.refresh();
        }

        attachCallbacks();

        addView(webViewView);
        mode = EditorType.WEBVIEW;

        // リスナーをセット
        attachCallbacks();
    }

    /**
     * Returns (0,0) when there is no editor or when the editor reports no selection.
     */
    public final Pair<Integer, Integer> getSelection() {
        Pair intRangePair = null;
        if(editText!=null){
            intRangePair=editText.getSelection();
        }
        if(intRangePair!=null){
            return intRangePair;
        }
        else{
            return new Pair(0,0);
        }
    }



    @Override
    public final void onDetachedFromWindow() {
        try {
            FirebaseCrashlytics.getInstance().log("EditTextSwitcherを破棄します。");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();

        // リソースをクリア
        resetEditText();

        if(scrollView != null){
            ViewTreeObserver scrollViewObserver = scrollView.getViewTreeObserver();
            if (scrollViewObserver != null) {
                scrollViewObserver.removeOnScrollChangedListener(scrollListener);
            }

        }

        scrollView = null;

        scrollBar = null;

        originalView = null;
        webViewView = null;

        editText = null;
    }

}
