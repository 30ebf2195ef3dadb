/*
 * Provides an EditableText backed by a WebView that loads one generated HTML page holding a
 * textarea, a hidden div used to measure caret positions, and a hand-drawn scrollbar. Java drives
 * the page by evaluating calls to its script functions (setText, setSelection, setTextSize,
 * setEditorReadOnly, getText). The page reports back through an object registered under the name
 * "Android" by refresh(). Calls that need the page check pageLoaded first; until it is true, text
 * size and selection are kept in pending fields instead. The class also keeps its own copy of the
 * selection and passes changes to an optional selection callback, while text and replace results
 * arrive later through evaluateJavascript callbacks or the bridge.
 */
package com.selsarel.android.readout.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import styleable.StyleableAttrs;

import com.selsarel.android.readout.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.edit.EditTextJsBridge;
import app.edit.EditableText;
import app.edit.EditorWebViewClient;
import app.edit.StringResultCallback;
import app.edit.WebReplaceCallback;

import org.json.JSONObject;

import java.util.Objects;
import java.util.UUID;

import kotlin.Pair;

/**
 * A WebView that works as an editable text field: all editing happens in the page's textarea, and
 * this class mirrors the selection, the last text it set and the read-only flag on the Java side.
 */
public final class WebViewEditText extends WebView implements EditableText {
    public static final int DEFAULT_STYLE_RES = 0;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; WebView methods
     * must be called on that thread, while JavaScript interface calls arrive on a separate thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Java-side copy of the page selection, in UTF-16 offsets as the textarea reports them;
     * getSelection() returns this copy without asking the page.
     */
    public int selectionStart = 0;

    public int selectionEnd = 0;
    /**
     * Gates every call into the page: while false, setTextSize and applySelection store their
     * values in the pending fields, setReadOnly does nothing, and setTextChangedListener throws
     * unless currentText is set.
     */
    public boolean pageLoaded = false;

    /**
     * Text from the latest replaceText, reset to null if sending it to the page fails; when
     * non-null, setTextChangedListener answers from it directly instead of asking the page.
     */
    public String currentText = null;
    public EditTextJsBridge bridge = null;
    /**
     * Holds the listener from setTextChangedListener while the page is asked for its text with
     * getText().
     */
    public Function1 pendingTextCallback = null;

    /**
     * Boxed and compared with Objects.equals, so a null value counts as "not false" in
     * applySelection and as different from either argument in setReadOnly.
     */
    public Boolean editable = true;
    /**
     * Set to true just before setText is sent to the page; in this class it is reset only on the
     * failure path of replaceText.
     */
    public boolean isSettingText = false;
    /**
     * Id of the most recent replaceText request; each call overwrites it with a fresh UUID, so it
     * always names the latest request.
     */
    public String lastRequestId = "";


    /**
     * Font size waiting for the page to load; setTextSize stores it here instead of running
     * script.
     */
    public Integer pendingTextSize = null;

    /**
     * replaceText and applySelection fill this pair while the page is not loaded.
     */
    public Integer pendingSelectionStart = null;
    /**
     * Stays null until a selection is requested before the page has loaded.
     */
    public Integer pendingSelectionEnd = null;
    /**
     * Receives (start, end) from applySelection when the range changes while the page is loaded
     * and the view is not marked non-editable.
     */
    public Function2 onSelectionChangedCallback = null;
    public Function1 doAfterTextChangedCallback = null;

    /**
     * Setup order matters: settings must enable JavaScript before the page loads, the client is
     * attached before loading, and the typed array is read into strings and recycled before the
     * HTML is built and loaded.
     */
    public WebViewEditText(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so only attributes from the layout's
        // AttributeSet and the theme are applied.
        super(context, attrs, 0);
        WebSettings webSettings = getSettings();
        // The whole editor is script, so without JavaScript the textarea would show but nothing
        // would reach Java.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // フォーカスを設定
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // The client is given this view, so page events it sees can reach this editor.
        setWebViewClient(new EditorWebViewClient(this));

        // カスタムHTMLを読み込む
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.EDIT_TEXT_ATTRS);

        // Each color drops its alpha byte with the 0xFFFFFF mask and becomes a six-digit CSS hex
        // value; for example, 0xFF336699 becomes "#336699". Indices 0, 4, 3, 6 and 5 in
        // StyleableAttrs.EDIT_TEXT_ATTRS give background, text, scroll thumb, hint and selection
        // colors, with the second argument used when the attribute is unset.
        String backgroundColorHex = String.format("#%06X", 0xFFFFFF & a.getColor(0, Color.WHITE));
        String textColorHex = String.format("#%06X", 0xFFFFFF & a.getColor(4, Color.BLACK));
        String scrollThumbColorHex = String.format("#%06X", 0xFFFFFF & a.getColor(3, Color.BLACK));
        String hintColorHex = String.format("#%06X", 0xFFFFFF & a.getColor(6, Color.GRAY));
        String selectedHighLightColorHex = String.format("#%06X", 0xFFFFFF & a.getColor(5, Color.RED));
        // Indices 1 and 2 give the two placeholder lines; a missing attribute yields null, which
        // Objects.toString turns into an empty string.
        String attrKannjiReading = Objects.toString(a.getString(1), "");
        String attrEnglishArabicReading = Objects.toString(a.getString(2), "");

        // Holds "rtl" or "ltr" from the layout direction; here it only chooses which side the
        // custom scrollbar sits on.
        String isRtl = "";
        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = "rtl";
        }
        else {
            isRtl = "ltr";
        }


        // Calculate scrollbar position
        String scrollbarBodyPosition = "right: 0; left: auto;";
        // Both the visible bar and its touch hit area use these CSS offsets; in RTL they move to
        // the left edge. In the page, thumb height is max(30, clientHeight/scrollHeight × bar
        // height) and thumb top is scroll fraction × (bar height − thumb height); with
        // clientHeight 400, scrollHeight 1600 and a 400 px bar, scrollTop 600 gives a 100 px thumb
        // at top 150.
        String scrollbarThumbPosition = "right: 0; left: auto;";
         if (isRtl.equals("rtl")) {
            scrollbarBodyPosition = "left: 0; right: auto;";
            scrollbarThumbPosition = "left: 0; right: auto;";
         }

        // Every attribute is read into a local first, because the TypedArray must not be used
        // after recycle().
        a.recycle();

        // The page keeps the textarea and the hidden div in step: setText writes the value,
        // updates the scrollbar, moves the caret to the start and calls handleChange, so Android
        // receives onTextChanged for set text as well as typing. setSelection clamps both ends to
        // [0, length] and swaps them if reversed, so (8, 3) on 5 characters becomes (3, 5), then
        // scrolls. scrollToSelection measures the last selected character in the hidden div, whose
        // text is copied again only after a change, and eases scrollTop over 50 ms.
        String htmlContent = """
        <!DOCTYPE html>
        <html dir="auto">
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1">
                <style>
                    html, body {
                        height: 100%;
                        margin: 0;
                        padding: 0;
                        overflow: hidden;
                    }
                    #editor.dragging {
                        scroll-behavior: auto;
                    }
                    #editor, #hidden-div {
                        width: 100%;
                        height: 100%;
                        border: none;
                        resize: none;
                        box-sizing: border-box;
                        font-size: 18px;
                        font-family: system-ui, Roboto, Arial, "Noto Sans", sans-serif, "Apple Color Emoji", "Segoe UI Emoji", "Segoe UI Symbol", "Noto Color Emoji";
                        line-height: 1.5;
                        padding: 10px;
                        padding-right: 5px;
                        overflow-y: scroll;
                        background-color: """ + backgroundColorHex + """
                        ;
                        color: """ + textColorHex + """
                        ;
                    }
                    
                    #editor {
                        outline: none;
                    }
                    
                    #hidden-div {
                        position: absolute;
                        top: 0;
                        left: 0;
                        visibility: hidden;
                        white-space: pre-wrap;
                        word-wrap: break-word;
                        height: auto;
                        color: rgba(0, 0, 0, 0); /* 文字を完全に透明に設定 */
                    }
                    #editor::placeholder {
                        color: """ + hintColorHex + """
                        ;
                    }
                    #editor::selection {
                        background-color: """ + selectedHighLightColorHex + """
                        ; /* 選択時の背景色 */
                    }
                   
                    .custom-scrollbar {
                        position: absolute;
                        top: 0;
                        """ + scrollbarBodyPosition + """
                        width: 20px; /* 幅を広げる */
                        height: 100%;
                        background-color: transparent;
                        opacity: 0;
                        transition: opacity 0.3s ease;
                    }

                    .scrollbar-thumb {
                        position: absolute;
                        top: 0;
                        """ + scrollbarThumbPosition + """
                        width: 5px;
                        min-height: 60px;
                        background-color: """ + scrollThumbColorHex + """
                        ;
                        border-radius: 5px;
                        cursor: pointer; /* カーソルをポインターに変更 */
                    }

                    /* 新しいスタイルを追加 */
                    .scrollbar-hit-area {
                        position: absolute;
                        top: 0;
                        """ + scrollbarBodyPosition + """
                        width: 20px; /* スクロールバー全体の幅と同じ */
                        height: 100%;
                        cursor: pointer;
                    }
             
                    .custom-scrollbar.visible {
                        opacity: 1;
                    }
                    
                </style>
            </head>
            <body>
                <div id="hidden-div"></div>
                <textarea id="editor" placeholder=\"""" + attrKannjiReading + "\n" + attrEnglishArabicReading + """
        \"></textarea>
                <div class="custom-scrollbar">
                    <div class="scrollbar-hit-area"></div>
                    <div class="scrollbar-thumb"></div>
                </div>
                <script>
                    const editor = document.getElementById('editor');
                    const hiddenDiv = document.getElementById('hidden-div');
                    const scrollbar = document.querySelector('.custom-scrollbar');
                    const scrollbarThumb = document.querySelector('.scrollbar-thumb');
                    let scrollbarTimeout;
                    
                    
                    // ドラッグとスクロールバーに関連する項目
                    let isDragging = false;
                    let startY;
                    let startScrollTop;
                    
                    scrollbarThumb.addEventListener('touchstart', startDragging);
                    scrollbarThumb.addEventListener('mousedown', startDragging);
                    document.addEventListener('touchmove', drag);
                    document.addEventListener('mousemove', drag);
                    document.addEventListener('touchend', stopDragging);
                    document.addEventListener('mouseup', stopDragging);
                    editor.addEventListener('scroll', updateScrollbarThumb);
                    window.addEventListener('resize', updateScrollbarThumb);
                    
                    const scrollbarHitArea = document.querySelector('.scrollbar-hit-area');

                    // ヒットエリアにイベントリスナーを追加
                    scrollbarHitArea.addEventListener('touchstart', startDragging);
                    scrollbarHitArea.addEventListener('mousedown', startDragging);
                    
                    // スクロールバーを表示
                    function showScrollbar() {
                        scrollbar.classList.add('visible');
                        clearTimeout(scrollbarTimeout);
                        scrollbarTimeout = setTimeout(() => {
                            scrollbar.classList.remove('visible');
                        }, 1000); // 1秒後に非表示
                    }
                
                    // スクロールバーのサムを更新
                    function updateScrollbarThumb() {
                        const scrollPercentage = editor.scrollTop / (editor.scrollHeight - editor.clientHeight);
                        const thumbHeight = Math.max(30, (editor.clientHeight / editor.scrollHeight) * scrollbar.clientHeight);
                        const thumbTop = scrollPercentage * (scrollbar.clientHeight - thumbHeight);
                        scrollbarThumb.style.height = thumbHeight + 'px';
                        scrollbarThumb.style.top = thumbTop + 'px';
                        showScrollbar();
                    }
                    
                    // ドラッグを開始
                    function startDragging(e) {
                        isDragging = true;
                        editor.classList.add('dragging');
                        startY = e.type.includes('mouse') ? e.clientY : e.touches[0].clientY;
                        startScrollTop = editor.scrollTop;
                        
                        // クリックされた位置に基づいてスクロール位置を調整
                        if (e.target.classList.contains('scrollbar-hit-area')) {
                            const clickY = e.type.includes('mouse') ? e.clientY : e.touches[0].clientY;
                            const scrollbarRect = scrollbar.getBoundingClientRect();
                            const clickPercentage = (clickY - scrollbarRect.top) / scrollbarRect.height;
                            editor.scrollTop = clickPercentage * (editor.scrollHeight - editor.clientHeight);
                            updateScrollbarThumb();
                        }
                        
                        showScrollbar();
                        e.preventDefault();
                    }
                
                    // ドラッグ中
                    function drag(e) {
                        if (!isDragging) return;
                        const currentY = e.type.includes('mouse') ? e.clientY : e.touches[0].clientY;
                        const deltaY = currentY - startY;
                        const scrollPercentage = deltaY / (scrollbar.clientHeight - scrollbarThumb.clientHeight);
                        editor.scrollTop = startScrollTop + scrollPercentage * (editor.scrollHeight - editor.clientHeight);
                        updateScrollbarThumb();
                        showScrollbar();
                    }
        
                    // ドラッグを終了
                    function stopDragging() {
                        isDragging = false;
                        editor.classList.remove('dragging');
                    }
                    
                    
                    
                    
                    // テキストの変更に関連する項目
                    let isTextChanged = true; //テキストが変更されたかどうか
                   
                    //テキストが変更された時
                    function handleChange(event) {
                      console.log('テキストが変更されました');
                      isTextChanged = true;
                      const text = editor.value;
                      window.Android.onTextChanged(editor.value);
                    }
                    
                    //テキストの変更を監視
                    editor.addEventListener('input', handleChange);
                    editor.addEventListener('change', handleChange);
                    editor.addEventListener('paste', handleChange);
                    editor.addEventListener('cut', handleChange);
                    
                    
                  
                    // テキスト選択に関連する項目
                    editor.addEventListener('selectionchange', updateSelection);
                    editor.addEventListener('keyup', updateSelection);
                    editor.addEventListener('focus', updateSelection);
                    editor.addEventListener('mouseup', updateSelection);
                    editor.addEventListener('select', updateSelection, true);
                    editor.addEventListener('click', updateSelection, true);
                   
        
                    // テキスト選択が変更されたときにAndroid側に通知
                    function updateSelection() {
                        const start = editor.selectionStart;
                        const end = editor.selectionEnd;
                        console.log('選択範囲更新', start, end);
                        if (window.Android) {
                            window.Android.onTextSelected(start, end);
                        } else {
                            console.log('Android インターフェースが利用できません');
                        }
                    }
                    
                    // 文頭を選択
                    function setSelectionToStart() {
                        editor.focus({ preventScroll: true });
                        editor.setSelectionRange(0, 0);
                    }
                    
                    // 文末を選択
                    function setSelectionToEnd() {
                        editor.focus({ preventScroll: true });
                        setSelection(editor.value.length, editor.value.length);
                    }
                    
                    // 選択範囲を設定
                    function setSelection(startPosition, endPosition) {
                    
                        console.log(`position log2 ポジションを変更する`);
                        // エディタの内容の長さを取得
                        const contentLength = editor.value.length;
                        
                        console.log(`position log2 : 関数開始 - 開始位置: ${startPosition}, 終了位置: ${endPosition}, コンテンツ長さ: ${contentLength}`);
                    
                        // startPositionを0とcontentLengthの間に制限
                        startPosition = Math.max(0, Math.min(startPosition, contentLength));
                    
                        // endPositionを0とcontentLengthの間に制限
                        endPosition = Math.max(0, Math.min(endPosition, contentLength));
                        
                    
                        // startPositionがendPositionより大きい場合、入れ替える
                        if (startPosition > endPosition) {
                            [startPosition, endPosition] = [endPosition, startPosition];
                        }
                    
                        editor.focus({ preventScroll: true });
                        editor.setSelectionRange(startPosition, endPosition);
                        
                        // 選択範囲までスクロール
                        scrollToSelection();
                    }
                    
                    
                  // ポジションを取得する関数

                  function getPosition(selectionStart, selectionEnd) {
                                  
                      console.log(`position log: 関数開始 - 選択開始: ${selectionStart}, 選択終了: ${selectionEnd}`);
                      
                      if (isTextChanged) {
                          // エディタの内容を隠れたdivにコピー
                          hiddenDiv.textContent = editor.value;
                          console.log(`position log: 隠れたdivにテキストをコピーしました。長さ: ${hiddenDiv.textContent.length}`);
                          isTextChanged = false;
                      }

                      // テキストノードを取得
                      const textNode = hiddenDiv.firstChild;
                      
                      // 範囲を作成
                      const range = document.createRange();
                      range.setStart(textNode, selectionStart);
                      range.setEnd(textNode, selectionEnd);

                      // 範囲の境界矩形を取得
                      const rect = range.getBoundingClientRect();
                      console.log(`position log: 取得した矩形 - 左: ${rect.left}, 上: ${rect.top}, 幅: ${rect.width}, 高さ: ${rect.height}`);

                      // 相対位置を計算
                      const result = {
                          x: rect.left,
                          y: rect.top,
                          height: rect.height
                      };
                      console.log(`position log: 計算結果 - X: ${result.x}, Y: ${result.y}, 高さ: ${result.height}`);

                      return result;
                  }



                  //スクロール
                  function scrollToSelection() {
                      try {
                          // 選択範囲の位置を取得
                          const { selectionStart, selectionEnd } = editor;
                          const position = getPosition(selectionEnd - 1, selectionEnd);
                          console.log('position log選択範囲の位置', position);
                      
                          // エディタの表示領域の高さを取得
                          const editorVisibleHeight = editor.clientHeight;
                          // エディタのtopの高さ
                          const editorTop = editor.scrollTop;
                          console.log('position log エディタのtopの高さ', editorTop);
                          // エディタののボトムの高さ
                          const editorBottom = editorTop + editorVisibleHeight;
                          console.log('position log エディタのボトムの高さ', editorBottom);
                      
                          // positionのtopとbottomがどちらも表示される高さを計算する
                          const top = position.y;
                          const bottom = position.y + position.height;
                          console.log('position log positionのtop', top);

                          if (top < editorTop) {
                              console.log('position log positionのtopがエディタのtopより小さい');
                              scrollTop = position.y;
                              animateScroll(editor, scrollTop); // スクロールアニメーション
                          } else if (bottom > editorBottom) {
                              console.log('position log positionのbottomがエディタのbottomより大きい');
                              scrollTop = position.y - editorVisibleHeight + position.height;
                              animateScroll(editor, scrollTop); // スクロールアニメーション
                          }
                          
                      } catch (error) {
                          console.error('スクロールに失敗しました:', error);
                      }
                  }
                  

                      
                  //アニメーションスクロール
                  function animateScroll(element, targetScrollTop, duration = 50) {
                      const startScrollTop = element.scrollTop;
                      const change = targetScrollTop - startScrollTop;
                      const startTime = performance.now();

                      function animateStep(currentTime) {
                          const elapsedTime = currentTime - startTime;
                          if (elapsedTime < duration) {
                              const destTop = easeInOutCubic(elapsedTime, startScrollTop, change, duration);
                              element.scrollTop = destTop;
                              requestAnimationFrame(animateStep);
                          } else {
                              element.scrollTop = targetScrollTop;
                          }
                      }

                      requestAnimationFrame(animateStep);
                  }
                   
                    /* ここからのコメントはセンターに移動したい場合
                    // ポジションを取得する関数

                    function getPosition(selectionStart, selectionEnd) {
                
                        console.log(`position log: 関数開始 - 選択開始: ${selectionStart}, 選択終了: ${selectionEnd}`);
                        
                        if (isTextChanged) {
                            // エディタの内容を隠れたdivにコピー
                            hiddenDiv.textContent = editor.value;
                            console.log(`position log: 隠れたdivにテキストをコピーしました。長さ: ${hiddenDiv.textContent.length}`);
                            isTextChanged = false;
                        }
                    
                        // テキストノードを取得
                        const textNode = hiddenDiv.firstChild;
                        
                        // 範囲を作成
                        const range = document.createRange();
                        range.setStart(textNode, selectionStart);
                        range.setEnd(textNode, selectionEnd);
                    
                        // 範囲の境界矩形を取得
                        const rect = range.getBoundingClientRect();
                        console.log(`position log: 取得した矩形 - 左: ${rect.left}, 上: ${rect.top}, 幅: ${rect.width}, 高さ: ${rect.height}`);
                    
                        // 相対位置を計算
                        const result = {
                            x: rect.left,
                            y: rect.top,
                            height: rect.height
                        };
                        console.log(`position log: 計算結果 - X: ${result.x}, Y: ${result.y}, 高さ: ${result.height}`);
                    
                        return result;
                    }
     
                    
                    
                    //スクロール
                    function scrollToSelection() {
                        try {
                            // 選択範囲の位置を取得
                            const { selectionStart, selectionEnd } = editor;
                            const position = getPosition(selectionStart, selectionEnd);
                            console.log('選択範囲の位置', position);
                        
                            // エディタの表示領域の高さを取得
                            const editorVisibleHeight = editor.clientHeight;
                        
                            // 選択範囲の中心をエディタの中心に合わせるためのスクロール位置を計算
                            const selectionCenter = position.y + position.height / 2;
                            console.log('position log 選択範囲の中心', selectionCenter);
                            const editorCenter = editorVisibleHeight / 2;
                            console.log('position log エディタの中心', editorCenter);
                            let scrollTop = selectionCenter - editorCenter;
                            console.log('position log スクロール位置', scrollTop);
                            console.log('position log エディタのスクロール位置', editor.scrollTop);
                        
                            // 選択エリアのpositionが画面外にはみ出さないよう、スクロール位置を調整
                            scrollTop = Math.min(position.y, Math.max(0, scrollTop));
                            
                        
                            // スクロールアニメーション
                            animateScroll(editor, scrollTop);
                        } catch (error) {
                            console.error('スクロールに失敗しました:', error);
                        }
                    }
                  
                        
                    //アニメーションスクロール
                    function animateScroll(element, targetScrollTop, duration = 100) {
                        const startScrollTop = element.scrollTop;
                        const change = targetScrollTop - startScrollTop;
                        const startTime = performance.now();
                    
                        function animateStep(currentTime) {
                            const elapsedTime = currentTime - startTime;
                            if (elapsedTime < duration) {
                                const destTop = easeInOutCubic(elapsedTime, startScrollTop, change, duration);
                                element.scrollTop = destTop;
                                requestAnimationFrame(animateStep);
                            } else {
                                element.scrollTop = targetScrollTop;
                            }
                        }
                    
                        requestAnimationFrame(animateStep);
                    }
                    ここまで　*/
                    
                    // イージング関数
                    function easeInOutCubic(t, b, c, d) {
                        t /= d / 2;
                        if (t < 1) return c / 2 * t * t * t + b;
                        t -= 2;
                        return c / 2 * (t * t * t + 2) + b;
                    }
        
                                
                    // テキストの操作に関連する項目      
                    // テキストを設定
                    function setText(text) {
                        editor.value = text;
                        updateScrollbarThumb();
                        setSelectionToStart();
                        handleChange("set");
                    }
                                
                    // テキストを取得
                    function getText() {
                        window.Android.onGetText(editor.value);     
                    }
                        
                    // テキストのフォントサイズを設定
                    function setTextSize(size) {
                        editor.style.fontSize = size + 'px';
                        hiddenDiv.style.fontSize = size + 'px';
                        updateScrollbarThumb();
                    }
                    
                    // テキストのフォントサイズを取得
                    function getTextSize() {
                        return parseInt(window.getComputedStyle(editor).fontSize);
                    }
                    
                    // エディタの読み取り専用を設定
                    function setEditorReadOnly(readOnly) {
                        editor.readOnly = readOnly;
                    }
                            
                    
               
                    
                    // ページが読み込まれたときにAndroid側に通知
                    if (window.Android) {
                        window.Android.onPageLoaded();
                    }
                    
         
                    updateScrollbarThumb();
                </script>
            </body>
        </html>
        """;

        // A null base URL loads the page as data; at the end of its script the page calls
        // onPageLoaded on the Android object, but only if that object exists at that moment.
        this.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
    }

    /**
     * Returns the callback stored by setDoAfterTextChangedCallback; this class keeps it and does
     * not call it itself.
     */
    public Function1 getDoAfterTextChangedCallback() {
        return doAfterTextChangedCallback;
    }

    @Override
    public void setDoAfterTextChangedCallback(Function1 callback)  {
        this.doAfterTextChangedCallback = callback;
    }

    /**
     * Sends new text to the page asynchronously. The callback is called by WebReplaceCallback
     * after the script finishes, at once if the page is not loaded, or from the catch block if
     * sending fails, so each path hands it off or calls it.
     */
    @Override
    public final void replaceText(String text, int start, int end, Function0 callback) {
        // The target range is logged as a Crashlytics breadcrumb, and any error from the crash
        // reporter is printed and ignored so setting the text continues.
        String msg = "テキストをセットします " + start + " " + end;
        try {
            FirebaseCrashlytics.getInstance().log(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentText = text;

        // A sibling view with id editTextPlaceholder, if the parent has one, is shown while the
        // text is being set; the failure path below hides it again.
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent != null) {
            View textEditTextPlaceholder = parent.findViewById(R.id.editTextPlaceholder);

            if (textEditTextPlaceholder != null) {
                textEditTextPlaceholder.setVisibility(View.VISIBLE);
            }
        }

        // A new id for every call; it goes to WebReplaceCallback with start, end and callback, so
        // each result carries the id of the request it belongs to.
        String requestId = UUID.randomUUID().toString();
        lastRequestId = requestId; // リクエストのIDを設定

        if (pageLoaded) {
            try {
                isSettingText = true;
                // Pass the text as a quoted JS string literal so its content cannot break out of the call
                String javascript = "setText(" + JSONObject.quote(text) + ");";
                // The range (start, end) is not part of the script; it goes only to
                // WebReplaceCallback, because setText in the page always puts the caret at 0.
                this.evaluateJavascript(javascript, new WebReplaceCallback(this, start, end, requestId, callback));

            } catch (Exception e) {
                try {
                    try {
                        FirebaseCrashlytics.getInstance().log("テキストのカスタムエディットテキストへのセットに失敗しました");
                    } catch (Exception logError) {
                        logError.printStackTrace();
                    }
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception reportError) {
                    reportError.printStackTrace();
                }
                // Undoes the state set above so a later call starts from a clean state: no text in
                // progress, no cached text, placeholder hidden.
                isSettingText = false;
                currentText = null;
                ViewGroup parent2 = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
                if (parent2 != null) {
                    View textEditTextPlaceholder = parent2.findViewById(R.id.editTextPlaceholder);
                    if (textEditTextPlaceholder != null) {
                        textEditTextPlaceholder.setVisibility(View.GONE);
                    }
                }
                // Called even on failure so a caller waiting on it continues.
                if (callback != null) {
                    callback.invoke();
                }
            }
        } else {
            // Before load, only the range is stored for later; the text itself stays only in
            // currentText, and the callback runs at once.
            pendingSelectionStart = start;
            pendingSelectionEnd = end;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    /**
     * Reads the Java-side copy, so the result reflects the last applySelection or setter, not a
     * live read of the textarea.
     */
    @Override
    public Pair getSelection() {
        return new Pair(selectionStart, selectionEnd);
    }

    /**
     * Updates the Java-side copy first, which may fire the selection callback before the page has
     * moved its caret, then asks the page to select; the page clamps and orders the range as
     * setSelection describes.
     */
    @Override
    public final void selectRange(int start, int end, Function0 callback) {
        String javascript = "setSelection(" + start + ", " + end + ");";
        applySelection(start, end);
        // StringResultCallback is handed the caller's callback for the script's result.
        evaluateJavascript(javascript, new StringResultCallback(callback));
    }

    /**
     * Answers at once from currentText when it is set. Otherwise the page must be loaded: the
     * listener is stored and getText() makes the page send editor.value to onGetText on the
     * Android object.
     */
    @Override
    public final void setTextChangedListener(Function1 listener) {
        if (currentText != null) {
            listener.invoke(currentText);
        } else {
            // Before the page loads there is no text to read, so the failure is recorded in
            // Crashlytics and then thrown.
            if (!pageLoaded) {
                Exception exception = new Exception();
                try {
                    try {
                        FirebaseCrashlytics.getInstance().log("WebViewがまだロードされていません");
                    } catch (Exception logError) {
                        logError.printStackTrace();
                    }
                    FirebaseCrashlytics.getInstance().recordException(exception);
                } catch (Exception reportError) {
                    reportError.printStackTrace();
                }
                // sneakyThrow always throws, so this statement never returns; the outer throw only
                // marks the branch as ending for the compiler. Callers get a checked Exception
                // that the signature does not declare.
                throw sneakyThrow(new Exception("WebViewがまだロードされていません"));
            }
            pendingTextCallback = listener;
            // Uses loadUrl with a javascript: URL rather than evaluateJavascript, so the result
            // comes only through the page's call to onGetText.
            this.loadUrl("javascript:getText()");
        }
    }

    public Function2 getOnSelectionChangedCallback() {
        return onSelectionChangedCallback;
    }

    @Override
    public void setOnSelectionChangedCallback(Function2 onSelectionChangedCallback) {
        this.onSelectionChangedCallback = onSelectionChangedCallback;
    }

    /**
     * Drops the bridge, the pending text listener and the selection callback when the view is
     * detached, so the view no longer refers to them; doAfterTextChangedCallback and the
     * registered JS interface are left as they are.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bridge = null;
        pendingTextCallback = null;
        setOnSelectionChangedCallback(null);
    }


    /**
     * Does nothing until the page has loaded or when b already equals editable. Otherwise b is
     * stored in editable and its negation is passed to the page as the textarea's readOnly flag.
     */
    @Override
    public final void setReadOnly(boolean b) {
        if (pageLoaded && !Objects.equals(editable, b)) {
            editable = b;
            boolean editor = !b;
            // A Java boolean concatenates as the JS literals true or false, for example
            // "setEditorReadOnly(false);".
            String javascript = "setEditorReadOnly(" + editor + ");";
            evaluateJavascript(javascript, null);
        }
    }

    /**
     * Creates a new bridge, passing this view as both arguments, and registers it under "Android",
     * the name the page script checks as window.Android; a registered object is visible to page
     * script only after the next page load.
     */
    @Override
    public final void refresh() {
        this.bridge = new EditTextJsBridge(this, this);
        this.addJavascriptInterface(bridge, "Android");
    }

    /**
     * Once loaded, the page applies the size in px to both the textarea and the hidden div so
     * measurements match what is shown; for example, 24 runs setTextSize(24) and gives 24px.
     */
    public final void setTextSize(int size) {
        if (pageLoaded) {
            String javascript = "setTextSize(" + size + ");";
            this.evaluateJavascript(javascript, null);
        } else {
            // Only the latest size is kept; earlier calls made before loading are overwritten.
            pendingTextSize = size;
        }
    }

    /**
     * Records a selection reported for the editor. Before load it only fills the pending fields
     * and leaves the Java-side copy unchanged; after load it ignores a range equal to the copy and
     * otherwise updates the copy and notifies the selection callback.
     */
    public final void applySelection(int start, int end) {
        if (pageLoaded) {
            // Stops the same range from firing the callback repeatedly when it is reported more
            // than once, such as from the several selection events the page listens for.
            if (start == selectionStart && end == selectionEnd) {
                return;
            }
            // The copy is updated before the editable check, so getSelection stays current even
            // when no callback is made.
            selectionStart = start;
            selectionEnd = end;
            // Only an explicit FALSE skips the callback; for example, with the copy at (2, 2),
            // applySelection(2, 5) stores (2, 5) and calls the callback with (2, 5) when editable
            // is true or null.
            if (Objects.equals(editable, Boolean.FALSE)) {
                return;
            }
            android.util.Log.i("devuser", "コールバックを呼び出す");
            Function2 onSelectionChangedCallback = getOnSelectionChangedCallback();
            if (onSelectionChangedCallback != null) {
                onSelectionChangedCallback.invoke(start, end);
            }
        } else {
            pendingSelectionStart = start;
            pendingSelectionEnd = end;
        }
    }

    public final int getSelectionEnd() {
        return selectionEnd;
    }

    public final int getSelectionStart() {
        return selectionStart;
    }

    /**
     * Sets the copy directly, with no change check and no callback; the next applySelection
     * compares against the value set here.
     */
    public final void setSelectionEnd(int selectionEnd) {
        this.selectionEnd = selectionEnd;
    }

    public final void setSelectionStart(int selectionStart) {
        this.selectionStart = selectionStart;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // is, while T is inferred as an unchecked type at the call site and no throws clause is
        // needed.
        throw (T) thrown;
    }
}
