package com.selsarel.android.readout.widgets

import J.c_2

import R.F_2
import R.H_2
import R.p0_2
import R.z0_2

import R0.p_2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

import attrs.Styleables

import insets.InsetMode

/**
 * Container that reserves system-bar insets (bottom and optionally horizontal cutout insets)
 * and paints the reserved areas.
 *
 * – Navigation inset source: [InsetMode] (see [insetMode]).
 */
class BottomSafeAreaHost : FrameLayout {

    private var bottomBarEnabled: Boolean = true
    private val reserveInsetEnabled: Boolean
    private var clampBottomPx: Int? = null
    private var insetMode: InsetMode = InsetMode.PreferNavElseGestures
    private var cutoutAreaEnabled: Boolean = true
    private var clampCutoutLandscapePx: Int? = null
    private var cutoutLandscapeColor: Int = ZERO
    private var edgeToEdgeEnabled: Boolean = true

    private var insetColor: Int = ZERO

    private var savedPaddingLeft = ZERO
    private var savedPaddingTop = ZERO
    private var savedPaddingRight = ZERO
    private var savedPaddingBottom = ZERO
    private var paddingSaved = false
    private var bottomInset: Int = ZERO; private var leftInset: Int = ZERO; private var rightInset: Int = ZERO
    private val bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cutoutPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, ZERO) {
        setWillNotDraw(false)
        // Each read below uses a position in Styleables.BOTTOM_SAFE_AREA_HOST, so reordering that
        // array changes which attribute each read gets.
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.BOTTOM_SAFE_AREA_HOST)
        insetColor = typedArray.getColor(7, insetColor)
        bottomBarEnabled = typedArray.getBoolean(6, true)
        reserveInsetEnabled = typedArray.getBoolean(8, false)
        cutoutAreaEnabled = typedArray.getBoolean(5, true)
        edgeToEdgeEnabled = typedArray.getBoolean(4, true)
        // Values other than 0 or 1, including the default 2, fall back to PreferNavElseGestures.
        insetMode = when (typedArray.getInt(0, 2)) {
            0 -> InsetMode.NavOnly
            1 -> InsetMode.GesturesMax
            else -> InsetMode.PreferNavElseGestures
        }
        if (typedArray.hasValue(1)) {
            val clampSetting = typedArray.getDimensionPixelSize(1, ZERO)
            // A zero or negative dimension leaves the clamp unset (null) rather than clamping to
            // zero.
            clampBottomPx = clampSetting.takeIf { it > ZERO }
        }
        cutoutLandscapeColor = typedArray.getColor(3, cutoutLandscapeColor)
        if (typedArray.hasValue(2)) {
            val clampCutoutSetting = typedArray.getDimensionPixelSize(2, ZERO)
            clampCutoutLandscapePx = clampCutoutSetting.takeIf { it > ZERO }
        }
        typedArray.recycle()
        bottomPaint.color = insetColor
        cutoutPaint.color = cutoutLandscapeColor
    }

    /**
     * Null, zero or a negative value removes the clamp.
     */
    fun setClampBottomPx(value: Int?) { clampBottomPx = value?.takeIf { it > ZERO }; F_2.c(this) }

    fun setClampCutoutLandscapePx(value: Int?) { clampCutoutLandscapePx = value?.takeIf { it > ZERO }; F_2.c(this) }

    fun setCutoutAreaEnabled(value: Boolean) { if (cutoutAreaEnabled != value) { cutoutAreaEnabled = value; F_2.c(this); invalidate() } }

    /**
     * Only the paint changes, so a repaint is enough.
     */
    fun setCutoutLandscapeColor(value: Int) { cutoutLandscapeColor = value; cutoutPaint.color = value; invalidate() }

    /**
     * Before the first attach there is no saved padding to restore, so only the change is
     * recorded. Turning it off puts back the original padding and zeroes the insets, so nothing is
     * painted.
     */
    fun setEdgeToEdgeEnabled(value: Boolean) { if (edgeToEdgeEnabled == value) return; edgeToEdgeEnabled = value; if (!paddingSaved) { F_2.c(this); return }; if (!value) { setPadding(savedPaddingLeft, savedPaddingTop, savedPaddingRight, savedPaddingBottom); bottomInset = ZERO; leftInset = ZERO; rightInset = ZERO } ; F_2.c(this); invalidate() }

    fun setInsetColor(value: Int) { insetColor = value; bottomPaint.color = value; invalidate() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The original padding is captured only once, so padding applied later is never taken as
        // the base when the view is attached again.
        if (!paddingSaved) {
            savedPaddingLeft = paddingLeft
            savedPaddingTop = paddingTop
            savedPaddingRight = paddingRight
            savedPaddingBottom = paddingBottom
            paddingSaved = true
        }
        if (!edgeToEdgeEnabled) {
            setPadding(savedPaddingLeft, savedPaddingTop, savedPaddingRight, savedPaddingBottom)
            bottomInset = ZERO; leftInset = ZERO; rightInset = ZERO
        }
        H_2.u(this) { _, insets -> insets }
        F_2.c(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // With edge-to-edge off, the reserved areas are never painted, even if insets are nonzero.
        if (!edgeToEdgeEnabled) return
        // Only the top byte of the ARGB color is checked: a fully transparent color skips the
        // draw, but any nonzero alpha paints. Example: with height 800 and bottomInset 48, the
        // strip covers y from 752 to 800.
        if (bottomInset > ZERO && (insetColor ushr 24) != ZERO) {
            val h = height; val w = width
            canvas.drawRect(ZERO.toFloat(), (h - bottomInset).toFloat(), w.toFloat(), h.toFloat(), bottomPaint)
        }
        val cpaint = cutoutPaint
        if ((cutoutLandscapeColor ushr 24) != ZERO) {
            if (leftInset > ZERO) { canvas.drawRect(ZERO.toFloat(), ZERO.toFloat(), leftInset.toFloat(), height.toFloat(), cpaint) }
            if (rightInset > ZERO) { canvas.drawRect((width - rightInset).toFloat(), ZERO.toFloat(), width.toFloat(), height.toFloat(), cpaint) }
        }
    }

    companion object {
        const val ZERO = 0

        /** Copies the insets of the given types into the builder with the bottom inset cleared. */
        @JvmStatic
        fun applyBottomOnlyInsets(src: z0_2, target: p_2, mask: Int) {
            val navTypes = src.a.f(mask)
            (target.i as p0_2).c(mask, c_2.b(navTypes.a, navTypes.b, navTypes.c, ZERO))
        }
    }
}
