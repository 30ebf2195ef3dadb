/*
 * Draws a rounded thumb that shows the scroll position of a linked ScrollView, assigned through
 * the public scrollView field, and lets the user drag that thumb to scroll it. onDraw computes
 * thumbLength and thumbOffset from the scroll view's first child height and scrollY. onTouchEvent
 * hit-tests a press against those last-drawn values and maps the finger position back to a
 * scrollY. The view starts GONE, and a main-looper Handler hides it again 3 seconds after a touch
 * ends unless a drag is in progress; other classes reach that Handler and Runnable through the
 * getters.
 */
package com.selsarel.android.readout.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DraggableScrollBarView extends View {




    public final Paint thumbPaint;
    public final int startMargin;
    public final int endMargin;
    public final float cornerRadius;
    public final float minThumbLength;


    public float thumbLength;
    public float thumbOffset;

    public boolean dragging = false;

    public ScrollView scrollView;

    {
        thumbPaint = new Paint();
        thumbPaint.setColor(0x80777777);

        Context context = getContext();
        startMargin = dpToPx(16, context);
        endMargin = dpToPx(10, context);
        cornerRadius = dpToPx(20, context);
        minThumbLength = dpToPx(50, context);
    }

    public static int dpToPx(int dp, Context context) {
        // The cast truncates toward zero: 16 dp at density 2.75 gives 44 px.
        return (int)(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Bound to the main looper so hideRunnable changes visibility on the UI thread.
     */
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    // ドラッグ中でなければスクロールバーを隠す
    public final Runnable hideRunnable = new Runnable() {



        @Override
        public void run() {
            // dragging is checked when the runnable fires, so a drag that started after the post
            // keeps the bar visible.
            if (!dragging) {
                setVisibility(View.GONE);
            }
        }


    };
    public DraggableScrollBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Stays hidden until a touch or showOriginalScrollbar in EditTextSwitcher makes it
        // visible.
        setVisibility(GONE);
    }

    public final Handler getHideHandler() {
        return hideHandler;
    }

    public final Runnable getHideRunnable() {
        return hideRunnable;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        if (scrollView != null) {
            // Treats the ScrollView's first child as the full scrollable content.
            int contentHeight = scrollView.getChildAt(0).getHeight();
            int scrollRange = contentHeight - getHeight();

            // Thumb size is the visible fraction of the content applied to the track. Example:
            // view 1000 px and content 4000 px give 250 px, which is then kept between
            // minThumbLength and the view height.
            thumbLength = (float) getHeight() / contentHeight * getHeight();
            thumbLength = Math.max(thumbLength, minThumbLength);
            // Content no taller than the view gives a thumb the height of the track.
            thumbLength = Math.min(thumbLength, getHeight());

            // Example: scrollY 1500 of a 3000 px range with a 250 px thumb gives 1500/3000 × 750 =
            // 375. When the range is zero or negative, the float division yields infinity or NaN,
            // so the next line forces the offset to 0.
            thumbOffset = (float) scrollView.getScrollY() / scrollRange * (getHeight() - thumbLength);
            if (scrollRange <= 0) thumbOffset = 0;
            // In RTL layouts the margins swap sides, so the wider start margin stays on the
            // leading edge.
            boolean isRTL = (getResources().getConfiguration().getLayoutDirection() == android.util.LayoutDirection.RTL);
            RectF thumbRect = new RectF(
                    isRTL ? (endMargin) : startMargin,
                    thumbOffset,
                    isRTL ? (getWidth() - startMargin) : getWidth() - endMargin,
                    thumbOffset + thumbLength
            );
            canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbPaint);
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // ドラッグ開始
                if (scrollView != null) {
                    // A zero-velocity fling replaces any running fling, and scrolling to the
                    // current position keeps the content still under the finger.
                    scrollView.fling(0);
                    scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY());
                }
                // A press outside the thumb starts no drag and falls through to the superclass
                // result.
                if (event.getY() >= thumbOffset && event.getY() <= thumbOffset + thumbLength) {
                    dragging = true;
                    this.setVisibility(VISIBLE);


                    // フェードインのアニメーションを開始
                    float currentAlpha = this.getAlpha();
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", currentAlpha, 1f);
                    // Duration scales with the alpha still to cover: starting at 0.4 gives 300 ms,
                    // and starting at 1 gives 0 ms.
                    fadeIn.setDuration((long) ((1f - currentAlpha) * 500)); // 残り時間に応じたduration
                    fadeIn.start();

                    // Cancels a pending hide so the bar stays visible during the drag.
                    hideHandler.removeCallbacks(hideRunnable);

                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Keeps the thumb centred under the finger. Example: track 1000, thumb 250, y
                    // 500 gives (500 − 125) / 750 = 0.5, so scrollY is 0.5 × 3000 = 1500.
                    // Out-of-range results are clamped by ScrollView.scrollTo.
                    float scrollPercentage = (event.getY() -thumbLength / 2) / (getHeight() - thumbLength);
                    int newScrollY = (int)(scrollPercentage * (scrollView.getChildAt(0).getHeight() - getHeight()));
                    scrollView.scrollTo(0, newScrollY);

                    return true;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Reached for every lift or cancel, not only after a drag, so any touch ending
                // here schedules the hide.
                dragging = false;

                // 3秒後にバーを隠すためにhandlerに送信
                hideHandler.postDelayed(hideRunnable, 3000); // 3000ミリ秒後にhideRunnableを実行

                break;


        }

        // Touches not consumed above go to the default View handling.
        return super.onTouchEvent(event);
    }
}
