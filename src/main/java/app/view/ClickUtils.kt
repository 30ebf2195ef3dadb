package app.view

import android.view.View
import app.purchase.ClickActionListener

/** Single-click handling: the view is disabled for a moment after a tap, so a double tap acts once. */
object ClickUtils {
    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) = view.setOnClickListener(ClickActionListener(onClick, 0))
}
