/*
 * Dialog that shows the given layout in the CustomIjkDialog style unless another theme is passed.
 * On dismiss it hides the soft keyboard when a text view has focus.
 */
package tv.danmaku.ijk.media.player.view

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import tv.danmaku.ijk.media.player.R

class CustomIjkDialog @JvmOverloads constructor(context: Context, layId: Int, themeRes: Int = R.style.CustomIjkDialog) :
    Dialog(context, themeRes) {
    init {
        setContentView(layId)
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss, while the focused view still has its window
        // token.
        if (currentFocus is TextView) {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow((currentFocus as TextView).windowToken, 0)
        }
        super.dismiss()
    }
}
