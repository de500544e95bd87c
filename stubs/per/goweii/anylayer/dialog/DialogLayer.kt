// Stand-in for AnyLayer's DialogLayer (not served here): the content view in an AppCompatDialog at the
// given gravity, full width; a click on a view of the given id dismisses it.
package per.goweii.anylayer.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog

class DialogLayer(activity: Activity) {
    private val dialog = AppCompatDialog(activity)
    private var content: View? = null
    private var gravity = Gravity.CENTER
    private var dim = false
    private val dismissIds = ArrayList<Int>()

    fun contentView(view: View) = apply { content = view }
    fun backgroundDimDefault() = apply { dim = true }
    fun gravity(gravity: Int) = apply { this.gravity = gravity }
    /**
     * The direction is ignored and no swipe is tracked; only an outside touch cancels, unlike
     * AnyLayer, which dismisses on a swipe in that direction.
     */
    fun swipeDismiss(direction: Int) = apply { dialog.setCanceledOnTouchOutside(true) }
    fun onClickToDismiss(vararg ids: Int) = apply { dismissIds.addAll(ids.toList()) }

    fun show() {
        val view = content ?: return
        dialog.setContentView(view)
        dismissIds.forEach { id -> view.findViewById<View>(id)?.setOnClickListener { dismiss() } }
        dialog.window?.apply {
            setGravity(gravity)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (!dim) clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()
}
