/*
 * Handles taps on a text list item's menu button. Each tap increments ClickCounter.tapCount, logs
 * the tap, and opens a popup menu anchored to the tapped view. Every menu entry is shown through a
 * custom row layout. Clicks on the menu go to a DeletePageState built from this listener's
 * position, adapter, activity and item.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import app.text.TextModel
import app.transition.ClickCounter
import com.selsarel.android.readout.R

class TextItemMenuClickListener(
    private val holder: TextListAdapter,
    private val item: TextModel,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickCounter.tapCount ++
        Log.i("AppLog", "タップ: ${ClickCounter.tapCount}")
        try {
            FirebaseCrashlytics.getInstance().log("テキストリストのアイテムのメニューボタンをタップしました")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The wrapper applies the CustomPopupMenu style to the popup; the view is assumed
        // non-null, because onClick receives the tapped view.
        val wrapper = ContextThemeWrapper(v!!.context, R.style.CustomPopupMenu)
        val popupMenu = PopupMenu(wrapper, v)
        popupMenu.menuInflater.inflate(R.menu.text_list_item_menu, popupMenu.menu)
        // Each entry gets a freshly inflated row whose TextView repeats the entry's title, so the
        // text appears in the custom layout.
        for (i in 0 until popupMenu.menu.size()) {
            val menuItem = popupMenu.menu.getItem(i)
            menuItem.actionView = holder.activity.layoutInflater.inflate(R.layout.custom_popup_menu_item, null)
            val titleTextView = menuItem.actionView as TextView
            titleTextView.text = menuItem.title
        }
        popupMenu.setOnMenuItemClickListener(DeletePageState(position, holder, holder.activity, item))
        popupMenu.show()
    }
}
